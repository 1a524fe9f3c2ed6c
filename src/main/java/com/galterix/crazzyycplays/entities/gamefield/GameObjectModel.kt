/*
 * Immutable value bundling integer x and y, an orientation and a size.
 */
package com.galterix.crazzyycplays.entities.gamefield

import com.galterix.crazzyycplays.entities.GameObject

data class GameObjectModel (val x:Int, val y:Int, val orientation: GameObject.Orientation, val size: Int)
