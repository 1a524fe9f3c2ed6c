/*
 * Four grid directions used to link neighbouring nodes and measure cell edges.
 */
package com.galterix.crazzyycplays.entities.gamefield

enum class Direction {
    UP,
    LEFT,
    RIGHT,
    DOWN
}
