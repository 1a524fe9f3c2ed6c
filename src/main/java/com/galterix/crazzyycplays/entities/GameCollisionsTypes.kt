/*
 * Distinct single-bit flags for player, coin and enemy, so ORed combinations stay separable.
 */
package com.galterix.crazzyycplays.entities

enum class GameCollisionsTypes(val value: Short){
    PLAYER(0x0001),
    COIN(0x0002),
    ENEMY(0x0004)
}
