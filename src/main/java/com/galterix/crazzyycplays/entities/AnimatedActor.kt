/*
 * Player actor cut from a 2×2 sprite sheet. act advances a looping animation, and draw shows it
 * only while a walk is in progress, otherwise the first frame. onSceneTap turns the actor toward a
 * tapped point and moves its centre there, with both actions running at once. setSize must run
 * before a tap, since it sets the walk speed and collision radius.
 */
package com.galterix.crazzyycplays.entities

import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.g2d.Animation
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.Circle
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.actions.RotateByAction
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction
import com.badlogic.gdx.utils.Align
import com.badlogic.gdx.utils.Array

class AnimatedActor(texture: Texture) : Actor() {

    private val FRAME_COLS = 2
    private val FRAME_ROWS = 2
    private val DEGREE_PER_SEC = 1f / 360f

    private var angle = 0f
    private var walkingSpeed = 0f
    private var isWalking = false
    private var rotateAngle = 0f

    private val currentPosition = Vector2()
    private val touchPosition = Vector2()
    private val touchDirection = Vector2()
    private val playerDirection = Vector2()

    val collisionCircle = Circle()

    lateinit var walkFrames: kotlin.Array<TextureRegion>
    private lateinit var walkAnimation: Animation<TextureRegion>
    var stateTime: Float = 0.toFloat()
    var reg: TextureRegion? = null
    private var moveAction = SequenceAction()
    private var rotateAction = RotateByAction()

    init {
        // Split the sprite sheet into the frames of the walk animation
        val tmp = TextureRegion.split(texture,
                texture.width / FRAME_COLS,
                texture.height / FRAME_ROWS)
        // The cast holds because the loop below fills all four slots, row by row.
        @Suppress("UNCHECKED_CAST")
        walkFrames = arrayOfNulls<TextureRegion>(FRAME_COLS * FRAME_ROWS) as kotlin.Array<TextureRegion>
        (0 until FRAME_ROWS).forEach { i ->
            (0 until FRAME_COLS).forEach { j ->
                walkFrames[i * FRAME_COLS + j] = tmp[i][j]
            }
        }

        // Four frames at 0.25 s each give a one-second cycle.
        walkAnimation = Animation<TextureRegion>(0.25f, Array(walkFrames))
        stateTime = 0f
        reg = walkAnimation.getKeyFrame(0f)
        // Size is still zero here, so the radius stays zero until setSize runs.
        collisionCircle.set(x + originX, y + originY, width)
    }

    override fun setSize(width: Float, height: Float) {
        super.setSize(width, height)
        setOrigin(Align.center)
        // Seconds per unit of distance: with height 100 this is 0.005, so a 400-unit walk lasts 2
        // s.
        walkingSpeed = 0.5f / height
        collisionCircle.radius = width / 3
    }

    override fun positionChanged() {
        super.positionChanged()
        collisionCircle.y = y + originY
        collisionCircle.x = x + originX
    }

    override fun act(delta: Float) {
        super.act(delta)
        stateTime += delta
        reg = walkAnimation.getKeyFrame(stateTime, true)
    }

    override fun draw(batch: Batch?, parentAlpha: Float) {
        super.draw(batch, parentAlpha)
        batch?.setColor(1f, 1f, 1f, 1f)
        batch?.draw(if (isWalking) reg else walkFrames[0], x, y, width / 2, height / 2,
                width, height, scaleX, scaleY, rotation)
    }

    fun onSceneTap(x: Float, y: Float) {
        currentPosition.set(this.x + originX, this.y + originY)
        touchPosition.set(x, y)
        // sub mutates touchPosition, which ends up as the unit offset toward the tap.
        touchDirection.set(touchPosition.sub(currentPosition).nor())
        // This also mutates currentPosition into a unit vector at the current rotation, which is
        // why the centre is recomputed below.
        playerDirection.set(currentPosition.setAngle(rotation).nor())

        // Signed degrees from facing to tap, counterclockwise positive, so rotateBy turns the
        // short way.
        angle = playerDirection.angle(touchDirection)

        val velocity = Vector2(x, y).sub(Vector2(this.x + originX, this.y + originY))
        val duration = velocity.len() * walkingSpeed
        Actions.moveBy(3f, 3f)
        // Cancels the previous walk and turn so that a new tap replaces them; the dropped sequence
        // never runs its isWalking reset, so isWalking is set again below.
        removeAction(moveAction)
        removeAction(rotateAction)

        isWalking = true
        // Subtracting the origin places the actor's centre on the tapped point.
        moveAction = Actions.sequence(Actions.moveTo(x - originX, y - originY, duration),
                Actions.run { isWalking = false })
        // Lasts |angle|/360 seconds, e.g. 0.25 s for a 90° turn.
        rotateAction = Actions.rotateBy(angle, DEGREE_PER_SEC * Math.abs(angle))


        addAction(rotateAction)
        addAction(moveAction)
    }
}
