package unnamed

import android.content.Context
import android.media.AudioManager
import android.media.SoundPool
import android.util.SparseIntArray

/**
 * Short sound effects from raw resources through one SoundPool. A sound is loaded on its first
 * play and played as soon as it has loaded; later plays start at once.
 */
class EffectImpl private constructor(private val context: Context) : SoundPool.OnLoadCompleteListener {

    @Suppress("DEPRECATION")
    private val soundPool = SoundPool(2, AudioManager.STREAM_MUSIC, 0)
    private val soundIds = SparseIntArray()

    init {
        soundPool.setOnLoadCompleteListener(this)
    }

    fun play(resId: Int) {
        val soundId = soundIds.get(resId)
        if (soundId == 0) {
            soundIds.put(resId, soundPool.load(context, resId, 1))
        } else {
            soundPool.play(soundId, 1f, 1f, 1, 0, 1f)
        }
    }

    override fun onLoadComplete(pool: SoundPool, sampleId: Int, status: Int) {
        if (status == 0) {
            pool.play(sampleId, 1f, 1f, 1, 0, 1f)
        }
    }

    companion object {
        private var instance: EffectImpl? = null

        @JvmStatic
        fun getInstance(context: Context): EffectImpl {
            return instance ?: EffectImpl(context.applicationContext).also { instance = it }
        }
    }
}
