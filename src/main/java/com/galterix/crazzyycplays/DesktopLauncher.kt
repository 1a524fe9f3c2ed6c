package com.galterix.crazzyycplays

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration

// Starts the game in libGDX's desktop backend, where no Android device hosts it.
fun main() {
    val config = Lwjgl3ApplicationConfiguration()
    config.setTitle("CrazzyyCPlays")
    config.setWindowedMode(1280, 720)
    config.setForegroundFPS(60)
    Lwjgl3Application(SuperCarGame(), config)
}
