package tech.pelvira.www.nani.ui.fragments.library

import com.google.gson.reflect.TypeToken

import tech.pelvira.www.nani.models.urls.net.res_library

/**
 * Subclassed so that Gson can read the full res_library type from the superclass at runtime.
 */
class ResLibraryTypeToken: TypeToken<res_library>(){}
