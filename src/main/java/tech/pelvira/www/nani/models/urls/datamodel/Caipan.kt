package tech.pelvira.www.nani.models.urls.datamodel

/**
 * A judge's reply to a feedback; nothing reads its fields yet.
 */
class Caipan
