package tech.pelvira.www.nani.chanage

/**
 * The room's background music as the voice sheet's sliders see it: the song playing now and the
 * copy whose volume they set. Nothing plays music in the program yet, so no song is current.
 */
class MusicPlayerService {
    class SongBean {
        var volume = 100
    }

    companion object {
        var songBean: SongBean? = null
        var songBean1: SongBean? = null
    }
}
