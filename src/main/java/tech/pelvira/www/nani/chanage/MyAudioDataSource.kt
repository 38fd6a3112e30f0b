/*
 * Buffers PCM samples pushed in by writeByte in a concurrent deque and hands them out in
 * fixed-length chunks when the speech SDK calls read. Writers append at the tail and read polls
 * from the head, so samples come out in write order; clear drops everything still buffered.
 */
package tech.pelvira.www.nani.chanage

import android.os.SystemClock

import com.tencent.aai.audio.data.PcmAudioDataSource

import java.util.concurrent.ConcurrentLinkedDeque

class MyAudioDataSource : PcmAudioDataSource {
    override fun start() {
    }

    override fun stop() {
    }

    /**
     * 从队列中取出length个采样写入audioPcmData，成功返回length，失败返回0
     */
    override fun read(audioPcmData: ShortArray?, length: Int): Int {
        val data = ShortArray(length)
        //需要循环读取
        if (!first){
            first = true
            SystemClock.sleep(1000)
        }
        try {
            // If fewer than length samples are queued, wait 300 ms once; if still short, return 0 and keep them queued.
            if (getDataList().size < length) {
                SystemClock.sleep(300)
                if (getDataList().size < length) {
                    return 0
                }
            }
            // The queue held at least length samples at the size check, so each poll takes the
            // next oldest sample in order.
            for (i in data.indices) {
                //poll，当队列中为空时，返回null，而不是像LinkedBlockingQueue一样会阻塞。
                data[i] = getDataList().poll()
            }
            System.arraycopy(data, 0, audioPcmData, 0, length)
            return length
        }catch (e:Exception){
        }
        // Any exception while filling or copying ends here and reports no data.
        return 0
    }

    /**
     * @param pcmData 数据
     */
    fun writeByte(pcmData: ShortArray) {
        for (value in pcmData) {
            shortList.add(value)
        }
    }

    fun savePcmFileCallBack(filename: String?) {
    }

    fun saveWaveFileCallBack(filename: String?) {
    }

    /**
     * Tells the SDK that this source saves no recording files.
     */
    override fun isSetSaveAudioRecordFiles(): Boolean {
        return false
    }

    fun clear() {
        //清空语音数据
        shortList.clear()
    }

    private fun getDataList(): ConcurrentLinkedDeque<Short> {
        return shortList
    }

    private var first = false
    private val shortList = ConcurrentLinkedDeque<Short>()

}
