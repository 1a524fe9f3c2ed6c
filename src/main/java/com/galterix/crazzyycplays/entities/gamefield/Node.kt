/*
 * A square grid cell with world coordinates, a map of neighbours by direction and an occupancy
 * flag. Graph links cells through connect, which keeps every link two-way. Other methods report
 * the cell's edges, walk across empty neighbours to find how far free space runs, and decide
 * whether an object lies in this cell or has passed its centre.
 */
package com.galterix.crazzyycplays.entities.gamefield

import com.badlogic.gdx.math.Rectangle
import com.badlogic.gdx.math.Vector2
import com.galterix.crazzyycplays.entities.GameObject

class Node(val x: Float, val y: Float, val size: Float) {
    var tablePositionX: Int = 0
    var tablePositionY: Int = 0
    /**
     * Built once from the constructor values; centerVector is its centre point.
     */
    val rectangle = Rectangle(x, y, size, size)
    var centerVector = rectangle.getCenter(Vector2())
    var isEmpty = true

    val neighbours = HashMap<Direction, Node>()
    fun setTablePosition(tableX: Int, tableY: Int) {
        tablePositionX = tableX
        tablePositionY = tableY
    }

    /**
     * The null check on the reverse link stops the two nodes from calling each other forever.
     */
    fun connect(node: Node, direction: Direction) {
        this.neighbours[direction] = node
        when (direction) {
            Direction.UP -> {
                if (node.neighbours[Direction.DOWN] == null) node.connect(this, Direction.DOWN)
            }
            Direction.LEFT -> {
                if (node.neighbours[Direction.RIGHT] == null) node.connect(this, Direction.RIGHT)
            }
            Direction.RIGHT -> {
                if (node.neighbours[Direction.LEFT] == null) node.connect(this, Direction.LEFT)
            }
            Direction.DOWN -> {
                if (node.neighbours[Direction.UP] == null) node.connect(this, Direction.UP)
            }
        }
    }

    fun getEdge(direction: Direction): Float {
        return when (direction) {
            Direction.UP -> this.y + this.size
            Direction.LEFT -> this.x
            Direction.RIGHT -> this.x + this.size
            Direction.DOWN -> this.y
        }
    }

    /**
     * Adds this cell's size to the found node's coordinate, so it assumes all cells share one
     * size.
     */
    fun getEmptyNodeEdge(direction: Direction): Float {
        val node = findNeighboursEmptyNode(direction, this)
        return when (direction) {
            Direction.UP -> node.y + this.size
            Direction.LEFT -> node.x
            Direction.RIGHT -> node.x + this.size
            Direction.DOWN -> node.y
        }
    }

    /**
     * Steps through neighbours in one direction while the next one is empty and returns the last
     * empty cell reached. If the next neighbour is missing or occupied, it returns node itself.
     * For example, with R, then empty N1, then occupied N2, the result is N1.
     */
    fun findNeighboursEmptyNode(direction: Direction, node: Node): Node {
        if (node.neighbours[direction] == null) return node
        if (node.neighbours[direction]!!.isEmpty)
            return node.neighbours[direction]?.findNeighboursEmptyNode(direction, neighbours[direction]!!)!!
        return node
    }

    /**
     * True once the object's x (horizontal) or y (vertical) is at or beyond this cell's centre.
     */
    fun maybePlaceToNextNode(gameObject: GameObject): Boolean {
        if (gameObject.orientation == GameObject.Orientation.HORIZONTAL) return gameObject.x >= centerVector.x
        if (gameObject.orientation == GameObject.Orientation.VERTICAL) return gameObject.y >= centerVector.y
        return false
    }

    //метод позволяет узнать содержит ли нод геймобджект
    fun contains(gameObject: GameObject): Boolean {
        // Tests one point of the object: the horizontal middle, one unit above the bottom for
        // vertical objects, or the vertical middle, one unit right of the left edge for horizontal
        // ones. The one-unit offset keeps a point on a shared edge from matching the previous cell
        // first.
        return when (gameObject.orientation) {
            GameObject.Orientation.VERTICAL -> rectangle.contains(
                gameObject.x + gameObject.width / 2,
                gameObject.y + 1
            )
            GameObject.Orientation.HORIZONTAL -> rectangle.contains(
                gameObject.x + 1,
                gameObject.y + gameObject.height / 2
            )
        }
    }
}
