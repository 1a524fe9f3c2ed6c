package com.galterix.crazzyycplays

import com.badlogic.gdx.Game
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.audio.Music

const val PREF_KEY = "TombRobberryPrefs"
const val LEVEL_ONE_COMPLETE_KEY = "LEVEL_ONE_COMPLETE_KEY"
const val LEVEL_TWO_COMPLETE_KEY = "LEVEL_TWO_COMPLETE_KEY"
const val LEVEL_THREE_COMPLETE_KEY = "LEVEL_THREE_COMPLETE_KEY"
const val LEVEL_FOUR_COMPLETE_KEY = "LEVEL_FOUR_COMPLETE_KEY"
const val SOUND_ENABLING_KEY = "SOUND_ENABLING_KEY"
const val MUSIC_ENABLING_KEY = "MUSIC_ENABLING_KEY"

class SuperCarGame : Game() {

    private lateinit var bgSound: Music

    private var isSoundEnabling = true

    override fun create() {
        isSoundEnabling = Gdx.app.getPreferences(PREF_KEY).getBoolean(SOUND_ENABLING_KEY, true)
        bgSound = Gdx.audio.newMusic(Gdx.files.internal("sound/background.mp3"))
        bgSound.isLooping = true
        if (isSoundEnabling) bgSound.play()
        showMenu()
    }

    fun startLevel(levelNumber: Int) {
        setScreen(LevelScreen(this, levelNumber))
    }

    fun showMenu() {
        setScreen(MenuScreen(this))
    }

    fun showChooseLevelScreen() {
        setScreen(ChooseLevelScreen(this))
    }

    fun showSettingsScreen() {
        setScreen(SettingsScreen(this))
    }

    fun exit() {
        Gdx.app.exit()
    }

    fun stopMusic() {
        bgSound.stop()
    }

    fun startMusic() {
        bgSound.play()
    }

    override fun dispose() {
        bgSound.stop()
        bgSound.dispose()
        super.dispose()
    }
}
