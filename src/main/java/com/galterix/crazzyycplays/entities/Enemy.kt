/*
 * Static enemy sprite drawn rotated about its centre, with a collision circle that positionChanged
 * keeps on that centre once setSize has set the origin and radius.
 */
package com.galterix.crazzyycplays.entities

import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.Circle
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.utils.Align

class Enemy(texture: Texture) : Actor() {

    private val DEGREE_PER_SEC = 1f / 360f

    val collisionCircle = Circle()

    private var movingSpeed = 0f
    private var rotateAngle = 0f

    private var textureRegion: TextureRegion = TextureRegion(texture)

    init {
        collisionCircle.set(x, y, width)
    }

    override fun setSize(width: Float, height: Float) {
        super.setSize(width, height)
        setOrigin(Align.center)
        movingSpeed = 0.8f
        // A 44-wide enemy gets radius 20, a little under half its width.
        collisionCircle.radius = width / 2.2f
    }

    override fun positionChanged() {
        super.positionChanged()
        collisionCircle.y = y + originY
        collisionCircle.x = x + originX
    }

    override fun draw(batch: Batch?, parentAlpha: Float) {
        super.draw(batch, parentAlpha)
        // No colour is set here, so the sprite takes whatever tint the batch was last given.
        batch?.draw(textureRegion, x, y, width / 2, height / 2, width, height, scaleX, scaleY, rotation)
    }


}
