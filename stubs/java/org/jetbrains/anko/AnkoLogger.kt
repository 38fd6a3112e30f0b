// Stands in for Anko (org.jetbrains.anko, anko-commons), which no registry here serves:
// the logger marker interface (the code logs nothing through it).
package org.jetbrains.anko

interface AnkoLogger
