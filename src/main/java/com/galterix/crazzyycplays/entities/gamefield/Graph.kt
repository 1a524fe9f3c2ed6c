/*
 * Builds a grid of square Node cells, links each cell to its neighbours, snaps game objects onto
 * cells and draws the grid. The grid is centred horizontally on xPos and grows upward from yPos.
 * Placement runs through findAndPlace, then findObject, then tryPlaceToRightNode, then
 * placeObject. Each node's isEmpty flag records whether a cell is occupied. placeObject sets those
 * flags, clear resets them, and draw colours each cell by them.
 */
package com.galterix.crazzyycplays.entities.gamefield

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.glutils.ShapeRenderer
import com.galterix.crazzyycplays.entities.GameObject

class Graph(val columnsNum: Int, val rowsNum: Int, val xPos: Float, val yPos: Float, val cellSize: Float) {
    /**
     * Indexed [column][row]. Node (i, j) sits at x = xPos - width/2 + i*cellSize and y = yPos +
     * j*cellSize, so 4 columns of size 10 at xPos 100 start at x 80 and end at 120.
     */
    var nodes = arrayOf<Array<Node>>()
    private val shapeRenderer = ShapeRenderer()
    val width = columnsNum * cellSize
    val height = rowsNum * cellSize

    init {
        for (i in 0 until columnsNum) {
            var column = arrayOf<Node>()
            for (j in 0 until rowsNum) column = column.plus(Node(xPos - width / 2 + i * cellSize, yPos + j * cellSize, cellSize))
            nodes = nodes.plus(column)
        }

        println()
        for ((i, column) in nodes.withIndex()){
            for ((j, node) in column.withIndex()){
                print("$j = (x=${nodes[i][j].x}, y=${nodes[i][j].y}) ")
            }
            println()
        }

        println("size = ${nodes.size}")

        // Runs only after every node exists, because linking reads nodes[i+1] and nodes[i][j+1].
        connectNodes()
    }

    private fun connectNodes() {
        for ((i, column) in nodes.withIndex()) {
            for ((j, node) in column.withIndex()) {
                // Only UP and RIGHT links are made here; Node.connect adds the matching DOWN and
                // LEFT links.
                if (j < rowsNum - 1) node.connect(nodes[i][j + 1], Direction.UP)
                if (i < columnsNum - 1) node.connect(nodes[i + 1][j], Direction.RIGHT)
            }
        }
    }

    fun findAndPlace(gameObject: GameObject) {
        val triple = findObject(gameObject)
        tryPlaceToRightNode(triple.first, triple.second, triple.third, gameObject)
    }

    fun findObject(gameObject: GameObject): Triple<Int, Int, Node> {

        for ((i, column) in nodes.withIndex()) {
            for ((j, node) in column.withIndex()) {
                if (node.contains(gameObject)) {
                    return Triple(i, j, node)
                }
            }
        }
        // When no cell holds the object, placement falls back to the bottom-left cell.
        return Triple(0, 0, nodes[0][0])
    }

    /**
     * Moves one cell right (or up) once the object's left (or bottom) edge reaches the found
     * cell's centre. For a cell at x 80 with size 10, the centre is 85, so an object at x 86 goes
     * to column x + 1.
     */
    fun tryPlaceToRightNode(x: Int, y: Int, node: Node, gameObject: GameObject) {
        if (gameObject.orientation == GameObject.Orientation.HORIZONTAL){
            placeObject(if(node.maybePlaceToNextNode(gameObject)) x + 1 else x, y, gameObject)
        }
        if (gameObject.orientation == GameObject.Orientation.VERTICAL){
            placeObject(x, if(node.maybePlaceToNextNode(gameObject)) y + 1 else y, gameObject)
        }
    }
    /**
     * The object must fit inside the grid. For a horizontal object, graphX + length - 1 must stay
     * below columnsNum, or indexing the next cells throws. For a vertical object, the same holds
     * for graphY against rowsNum.
     */
    fun placeObject(graphX: Int, graphY: Int, gameObject: GameObject){
        val node = nodes[graphX][graphY]
        node.setTablePosition(graphX,graphY)
        gameObject.setPosition(node.x, node.y, node)
        for (i in 0 .. gameObject.length - 1) {
            if (gameObject.orientation == GameObject.Orientation.HORIZONTAL)
                nodes[graphX + i][graphY].isEmpty = false
            else nodes[graphX][graphY + i].isEmpty = false
        }
    }
    /**
     * Only the occupancy flags are reset; objects keep the positions they were given.
     */
    fun clear(){
        for ((i, column) in nodes.withIndex()) {
            for ((j, node) in column.withIndex()) {
                nodes[i][j].isEmpty = true
            }
        }
    }

    /**
     * Empty cells are drawn as green outlines and occupied cells as red filled squares. Auto shape
     * type lets set() switch between line and filled shapes inside one begin/end batch.
     */
    fun draw() {
        shapeRenderer.begin(ShapeRenderer.ShapeType.Line)
        shapeRenderer.setAutoShapeType(true)
        for ((i, column) in nodes.withIndex()){
            for ((j, node) in column.withIndex()){
                shapeRenderer.color = if(nodes[i][j].isEmpty) Color.GREEN else Color.RED
                shapeRenderer.set(if(nodes[i][j].isEmpty) ShapeRenderer.ShapeType.Line else ShapeRenderer.ShapeType.Filled)
                shapeRenderer.rect(nodes[i][j].x, nodes[i][j].y, nodes[i][j].size, nodes[i][j].size)
            }
        }
        shapeRenderer.end()
    }
}
