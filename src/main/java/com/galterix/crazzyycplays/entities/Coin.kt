/*
 * Collectible coin that pulses until it is collected, then tints dark green and trails a followed
 * actor. collect swaps the endless pulse for one bounce. follow, called once per frame, steps the
 * coin toward a point half the actor's width behind it. destroy replaces every action with a
 * one-second spin and shrink that removes the coin.
 */
package com.galterix.crazzyycplays.entities

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.Circle
import com.badlogic.gdx.math.Interpolation
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction
import com.badlogic.gdx.utils.Align

class Coin(texture: Texture) : Actor() {

    private val DEGREE_PER_SEC = 1f / 360f

    val collisionCircle = Circle()
    private var movingSpeed = 100f
    private var rotateAngle = 0f

    private var textureRegion: TextureRegion = TextureRegion(texture)

    var position = Vector2()
    var velocity = Vector2()
    var movement = Vector2()
    var target = Vector2()
    var targetDirection = Vector2()
    var dir = Vector2()
    var isCollected = false
    var isDestroyingNow = false
    private var scaleAction: RepeatAction

    init {
        collisionCircle.set(x, y, width)
        // Scales to 1.3 and back over 0.4 s, repeated until collect or destroy removes it.
        scaleAction = Actions.forever(Actions.sequence(Actions.scaleTo(1.3f, 1.3f, 0.2f), Actions.scaleTo(1f, 1f, 0.2f)))
        addAction(scaleAction)
    }

    override fun setSize(width: Float, height: Float) {
        super.setSize(width, height)
        setOrigin(Align.center)
        // Follow speed in units per second, e.g. 120 for a 40-wide coin.
        movingSpeed = width * 3
        // A 44-wide coin gets radius 20.
        collisionCircle.radius = width / 2.2f
    }

    override fun act(delta: Float) {
        super.act(delta)
    }

    override fun positionChanged() {
        super.positionChanged()
        collisionCircle.y = y + originY
        collisionCircle.x = x + originX
    }

    override fun draw(batch: Batch?, parentAlpha: Float) {
        super.draw(batch, parentAlpha)
        // The colour is set on every draw because it stays on the shared batch for later draws.
        if (isCollected) batch?.setColor(0f, 0.5f, 0f, 1f)
        else batch?.setColor(1f, 1f, 1f, 1f)
        batch?.draw(textureRegion, x, y, width / 2, height / 2,
                width, height, scaleX, scaleY, rotation)
    }

    fun collect() {
        removeAction(scaleAction)
        isCollected = true
        addAction(Actions.sequence(Actions.scaleTo(1.3f, 1.3f, 0.2f, Interpolation.bounceOut),
                Actions.scaleTo(1f, 1f, 0.2f, Interpolation.bounceOut)))
    }

    // Moves one frame's step towards a point behind the followed actor
    fun follow(actor: Actor) {
        position.set(x + originX, y + originY)

        // Actor centre turned to the actor's rotation and scaled to half its width gives the
        // offset from the actor's centre along its facing.
        targetDirection.set(actor.x + actor.originX, actor.y + actor.originY)
                .setAngle(actor.rotation).nor()
                .scl(actor.width / 2, actor.width / 2)
        target.set(actor.x + actor.originX - targetDirection.x,
                actor.y + actor.originY - targetDirection.y)

        dir.set(target).sub(position).nor()
        velocity.set(dir).scl(movingSpeed)
        // Uses the global frame delta, so calling follow more than once a frame moves the coin
        // further.
        movement.set(velocity).scl(Gdx.graphics.deltaTime)

        // Snaps when within one step, e.g. 1.5 units left against a 2-unit step (2.25 is not
        // greater than 4), so the coin never overshoots.
        if (position.dst2(target) > movement.len2()) {
            position.add(movement)
        } else {
            position.set(target)
        }
        setPosition(position.x - originX, position.y - originY)
        rotateAngle = targetDirection.angle(dir)
        // The coin faces the same way as the followed actor.
        rotation = targetDirection.angle()
    }

    fun destroy() {
        isDestroyingNow = true
        // Clearing removes the pulse as well, so nothing fights the shrink.
        clearActions()
        addAction(Actions.sequence(
                Actions.parallel(
                        Actions.rotateBy(1440f, 1f),
                        Actions.scaleTo(0f, 0f, 1f)
                ),
                Actions.run { remove() }))
    }
}
