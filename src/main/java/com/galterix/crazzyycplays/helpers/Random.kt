/*
 * Picks random world coordinates that keep an object of the given size inside the screen, turning
 * pixel bounds into world units through the scale.
 */
package com.galterix.crazzyycplays.helpers

import com.badlogic.gdx.Gdx
import kotlin.random.Random

fun getRandomX(xOffset: Float, worldScale:Int): Float {
    // For width 800, offset 10 and scale 20, nextInt draws from 0 to 599 pixels, so the result
    // falls between 0 and 29.95.
    return  Random.nextInt(0,  Gdx.graphics.width - (xOffset * worldScale).toInt()) /worldScale.toFloat()
}

fun getRandomY(yOffset: Float,worldScale:Int): Float {
    return  Random.nextInt(0,  Gdx.graphics.height  - (yOffset * worldScale).toInt()) / worldScale.toFloat()
}
