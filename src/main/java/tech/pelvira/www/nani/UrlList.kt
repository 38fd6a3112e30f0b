package tech.pelvira.www.nani

/** The app's paths, imported from the root package by the newer screens: the same presenters.UrlList. */
typealias UrlList = tech.pelvira.www.nani.presenters.UrlList
