package unnamed

/**
 * The same tool as tech.pelvira.www.nani.utils.UriTool, under the name its callers import.
 */
typealias UriTool = tech.pelvira.www.nani.utils.UriTool
