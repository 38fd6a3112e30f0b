package tech.pelvira.www.nani.widget

/**
 * Receives recordings from Recorder as a file path and duration text.
 */
interface RecorderInl {
   /**
    * duration is whole seconds as text.
    */
   fun submitVoice(filePath:String,duration:String)
   fun finishVoice(filePath:String,duration:String)
   /**
    * The compose screens' hook for the recorder closing; nothing to do by default.
    */
   fun closeView() {}
}
