/*
 * A libGDX actor for a straight piece that covers length cells of a board Graph and can be dragged
 * only along its orientation axis. setPosition(x, y, node) must run before any touch, because the
 * drag listener reads positionNode. On touch down the piece frees its cells and asks the board for
 * coordinate bounds. Drags move the piece and clamp it to those bounds. On release it invokes
 * touchCallback and passes itself to board.findAndPlace.
 */
package com.galterix.crazzyycplays.entities

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.Pixmap
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.utils.DragListener
import com.galterix.crazzyycplays.entities.gamefield.Direction
import com.galterix.crazzyycplays.entities.gamefield.Graph
import com.galterix.crazzyycplays.entities.gamefield.Node

class GameObject(texture: Texture, private val board: Graph, private val cellSize: Float, val orientation: Orientation, val length: Int, val touchCallback: () -> Unit) : Actor() {

    /**
     * The anchor cell is the leftmost one for horizontal pieces and the bottom one for vertical
     * pieces, since the cell walks go RIGHT or UP from it.
     */
    lateinit var positionNode: Node
    lateinit var shapeTexture: Texture
    val textureRegion = TextureRegion(texture)

    /**
     * Scratch cursor shared only by clearPositionsNodes.
     */
    private var searchTempNode : Node? = null

    init {
        initTouchListener()
        // With cellSize 50 and length 3, a horizontal piece is 150×50 and a vertical one is
        // 50×150.
        when (orientation) {
            Orientation.HORIZONTAL -> setSize(length*cellSize, cellSize)
            Orientation.VERTICAL -> setSize(cellSize, length*cellSize)
        }
        createShapeTexture(width.toInt(), height.toInt(), Color.BLUE)
    }

    override fun act(delta: Float) {
        super.act(delta)
    }

    fun setPosition(x: Float, y: Float, node: Node) {
        positionNode = node
        setPosition(x, y)
    }

    private fun createShapeTexture(width: Int, height: Int, color: Color){
        val pixmap = Pixmap(width, height, Pixmap.Format.RGBA8888).apply {
            setColor(color)
            fillRectangle(0, 0, width, height)
        }
        // Texture keeps its own copy of the pixel data, so the pixmap can be disposed right away.
        shapeTexture = Texture(pixmap)
        pixmap.dispose()
    }

    override fun draw(batch: Batch?, parentAlpha: Float) {
        // The region is drawn length*cellSize wide and cellSize high at x+width, then turned 90°
        // about its lower-left corner. With cellSize 50 and length 3, it is 150×50 drawn at x+50
        // and turned to cover x..x+50 and y..y+150, which matches the actor bounds.
        if (orientation == Orientation.VERTICAL){
            batch?.draw (textureRegion,
                    x + width,  // Смещаем по X
                    y,        // Y остаётся таким же
                    0f,              // Центр поворота X
                    0f,              // Центр поворота Y
                    height,          // Новая ширина (бывшая высота)
                    width,           // Новая высота (бывшая ширина)
                    scaleX,         // Масштаб X
                    scaleY,         // Масштаб Y
                    90f ) // Угол в градусах

            } else {
            batch?.draw(textureRegion, x, y ,0f, 0f, width, height, scaleX, scaleY, 0f)
        }
        super.draw(batch, parentAlpha)
    }



    private fun initTouchListener() {
        addListener(object : DragListener() {
            //X coords
            var leftEdge = 0f;
            var rightEdge = 0f;

            //Y coords
            var topEdge = 0f;
            var bottomEdge = 0f;

            // The first index grows along x and the second along y, going by how board.nodes is
            // indexed below.
            lateinit var currentNodePosition : Triple<Int, Int, Node>
            var prevTouchX = 0f;
            var prevTouchY = 0f;



            override fun touchDown(event: InputEvent?, x: Float, y: Float, pointer: Int, button: Int): Boolean {
                super.touchDown(event, x, y, pointer, button)
                // The piece's own cells are marked empty before the edge lookups below run, so
                // those lookups see them as free.
                clearPositionsNodes()
                prevTouchX = event!!.stageX
                prevTouchY = event.stageY
                currentNodePosition = board.findObject(this@GameObject)
                when(orientation){
                   Orientation.HORIZONTAL ->  {
                        leftEdge = positionNode.getEmptyNodeEdge(Direction.LEFT);
                        // This is the far-right cell: a piece at (2, 4) with length 3 reads
                        // nodes[4][4].
                        rightEdge = board.nodes[currentNodePosition.first + length-1][currentNodePosition.second].getEmptyNodeEdge(
                            Direction.RIGHT
                        )
                    }
                    Orientation.VERTICAL -> {
                        topEdge = board.nodes[currentNodePosition.first][currentNodePosition.second + length-1].getEmptyNodeEdge(
                            Direction.UP
                        )
                        bottomEdge = positionNode.getEmptyNodeEdge(Direction.DOWN)
                   }
                }

                // Returning true makes libGDX route the later drag and up events to this listener.
                return true
            }

            override fun touchUp(event: InputEvent?, x: Float, y: Float, pointer: Int, button: Int) {
                touchCallback()
                // touchCallback runs before the board re-places the piece.
                board.findAndPlace(this@GameObject)
                super.touchUp(event, x, y, pointer, button)
            }

            override fun touchDragged(event: InputEvent?, x: Float, y: Float, pointer: Int) {
                super.touchDragged(event, x, y, pointer)

                when(orientation) {
                    Orientation.HORIZONTAL -> {
                        // Movement follows the stage-space delta since the last event and is then
                        // clamped. With leftEdge 0, rightEdge 300, cellSize 50 and length 2, x
                        // stays within 0..200.
                        this@GameObject.moveBy(event!!.stageX - prevTouchX, 0f)
                        if(this@GameObject.x <= leftEdge){ this@GameObject.x = leftEdge }
                        if(this@GameObject.x + cellSize*length >= rightEdge) { this@GameObject.x = rightEdge - cellSize*length }
                    }
                    Orientation.VERTICAL -> {
                        moveBy(0f, event!!.stageY - prevTouchY)
                        if(this@GameObject.y < bottomEdge){ this@GameObject.y = bottomEdge }
                        if(this@GameObject.y + cellSize*length > topEdge){ this@GameObject.y = topEdge - cellSize*length }
                    }
                }
                // The previous point is updated on every event, so each delta is only the step
                // since the last drag.
                prevTouchX = event!!.stageX
                prevTouchY = event.stageY
            }
        })
    }

    /**
     * Marks the anchor and the next length-1 cells to the RIGHT or UP as empty. The walk stops
     * advancing at a missing neighbour, and a length of 1 clears only the anchor.
     */
    private fun clearPositionsNodes(){
        positionNode.isEmpty = true
        when(orientation) {
            Orientation.HORIZONTAL -> {
                searchTempNode = positionNode.neighbours[Direction.RIGHT]
                for (i in 1..(length - 1)) {
                    searchTempNode?.isEmpty = true
                    if (searchTempNode != null) {
                        searchTempNode = searchTempNode?.neighbours!![Direction.RIGHT]
                    }
                }
            }
            Orientation.VERTICAL -> {
                searchTempNode = positionNode.neighbours[Direction.UP]
                for (i in 1..(length - 1)) {
                    searchTempNode?.isEmpty = true
                    if (searchTempNode != null) {
                        searchTempNode = searchTempNode?.neighbours!![Direction.UP]
                    }
                }
            }
        }

    }

    enum class  Orientation{
        VERTICAL,
        HORIZONTAL
    }
}
