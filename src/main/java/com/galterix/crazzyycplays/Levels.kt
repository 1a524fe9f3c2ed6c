/*
 * Holds five fixed level layouts, each a list of GameObjectModel entries built from two integers,
 * an orientation and a further integer. The layouts sit in the companion object, so callers read
 * them as Levels.level1Model and so on without creating an instance. Each getter builds and fills
 * a new ArrayList on every read, so a caller may change the list it gets without altering what the
 * next read returns. Every level has thirteen entries, and the first entry of each is the only one
 * whose last argument is 3.
 */
package com.galterix.crazzyycplays

import com.galterix.crazzyycplays.entities.GameObject.Orientation.HORIZONTAL
import com.galterix.crazzyycplays.entities.GameObject.Orientation.VERTICAL
import com.galterix.crazzyycplays.entities.gamefield.GameObjectModel

class Levels {
    /**
     * The class itself holds no state; only these companion properties are used, and they act like
     * static members of Levels.
     */
    companion object {

        /**
         * A custom getter with no backing field: every access runs the body again and allocates
         * thirteen new GameObjectModel objects, so read it once and keep the result if the same
         * list is needed several times.
         */
        val level1Model: ArrayList<GameObjectModel> get() {
            val gameObjectModelList = ArrayList<GameObjectModel>()
            // Across all five levels the first argument runs from 0 to 6 and the second from 0 to
            // 4, so a new entry outside those ranges would be the first such value in any level.
            gameObjectModelList.add(GameObjectModel(0, 2, HORIZONTAL, 3))
            gameObjectModelList.add(GameObjectModel(0, 0, VERTICAL, 2))
            gameObjectModelList.add(GameObjectModel(0, 3, VERTICAL, 2))
            gameObjectModelList.add(GameObjectModel(1, 4, HORIZONTAL, 2))
            gameObjectModelList.add(GameObjectModel(1, 1, HORIZONTAL, 2))
            gameObjectModelList.add(GameObjectModel(2, 0, HORIZONTAL, 2))
            gameObjectModelList.add(GameObjectModel(2, 3, HORIZONTAL, 2))
            gameObjectModelList.add(GameObjectModel(3, 1, VERTICAL, 2))
            gameObjectModelList.add(GameObjectModel(4, 0, HORIZONTAL, 2))
            gameObjectModelList.add(GameObjectModel(5, 1, VERTICAL, 2))
            gameObjectModelList.add(GameObjectModel(6, 0, VERTICAL, 2))
            gameObjectModelList.add(GameObjectModel(6, 2, VERTICAL, 2))
            gameObjectModelList.add(GameObjectModel(5, 4, HORIZONTAL, 2))
            // The list order is the order of the add calls, which puts the entry with last
            // argument 3 at index 0.
            return gameObjectModelList
        }

        /**
         * Shares its first three entries with level1Model and differs only in the ten that follow.
         */
        val level2Model: ArrayList<GameObjectModel> get() {
            val gameObjectModelList = ArrayList<GameObjectModel>()
            gameObjectModelList.add(GameObjectModel(0, 2, HORIZONTAL, 3))
            gameObjectModelList.add(GameObjectModel(0, 0, VERTICAL, 2))
            gameObjectModelList.add(GameObjectModel(0, 3, VERTICAL, 2))
            gameObjectModelList.add(GameObjectModel(1, 1, HORIZONTAL, 2))
            gameObjectModelList.add(GameObjectModel(2, 0, HORIZONTAL, 2))
            gameObjectModelList.add(GameObjectModel(2, 3, HORIZONTAL, 2))
            gameObjectModelList.add(GameObjectModel(3, 1, VERTICAL, 2))
            gameObjectModelList.add(GameObjectModel(3, 4, HORIZONTAL, 2))
            gameObjectModelList.add(GameObjectModel(4, 0, HORIZONTAL, 2))
            gameObjectModelList.add(GameObjectModel(4, 1, VERTICAL, 2))
            gameObjectModelList.add(GameObjectModel(5, 4, HORIZONTAL, 2))
            gameObjectModelList.add(GameObjectModel(6, 0, VERTICAL, 2))
            gameObjectModelList.add(GameObjectModel(6, 2, VERTICAL, 2))
            return gameObjectModelList
        }

        /**
         * Unlike levels 1, 2 and 4, the second entry here is a HORIZONTAL (0, 1) entry rather than
         * a VERTICAL (0, 0) one.
         */
        val level3Model: ArrayList<GameObjectModel> get() {
            val gameObjectModelList = ArrayList<GameObjectModel>()
            gameObjectModelList.add(GameObjectModel(0, 2, HORIZONTAL, 3))
            gameObjectModelList.add(GameObjectModel(0, 1, HORIZONTAL, 2))
            gameObjectModelList.add(GameObjectModel(0, 3, VERTICAL, 2))
            gameObjectModelList.add(GameObjectModel(2, 0, HORIZONTAL, 2))
            gameObjectModelList.add(GameObjectModel(2, 3, VERTICAL, 2))
            gameObjectModelList.add(GameObjectModel(3, 1, VERTICAL, 2))
            gameObjectModelList.add(GameObjectModel(3, 3, HORIZONTAL, 2))
            gameObjectModelList.add(GameObjectModel(4, 0, HORIZONTAL, 2))
            gameObjectModelList.add(GameObjectModel(4, 1, VERTICAL, 2))
            gameObjectModelList.add(GameObjectModel(5, 2, VERTICAL, 2))
            gameObjectModelList.add(GameObjectModel(5, 4, HORIZONTAL, 2))
            gameObjectModelList.add(GameObjectModel(6, 0, VERTICAL, 2))
            gameObjectModelList.add(GameObjectModel(6, 2, VERTICAL, 2))
            return gameObjectModelList
        }

        /**
         * Shares only its first two entries with level1Model; from the third entry on the layout
         * differs.
         */
        val level4Model: ArrayList<GameObjectModel> get() {
            val gameObjectModelList = ArrayList<GameObjectModel>()
            gameObjectModelList.add(GameObjectModel(0, 2, HORIZONTAL, 3))
            gameObjectModelList.add(GameObjectModel(0, 0, VERTICAL, 2))
            gameObjectModelList.add(GameObjectModel(1, 1, HORIZONTAL, 2))
            gameObjectModelList.add(GameObjectModel(2, 3, VERTICAL, 2))
            gameObjectModelList.add(GameObjectModel(3, 0, HORIZONTAL, 2))
            gameObjectModelList.add(GameObjectModel(3, 1, VERTICAL, 2))
            gameObjectModelList.add(GameObjectModel(3, 3, HORIZONTAL, 2))
            gameObjectModelList.add(GameObjectModel(3, 4, HORIZONTAL, 2))
            gameObjectModelList.add(GameObjectModel(4, 1, VERTICAL, 2))
            gameObjectModelList.add(GameObjectModel(5, 0, HORIZONTAL, 2))
            gameObjectModelList.add(GameObjectModel(5, 3, VERTICAL, 2))
            gameObjectModelList.add(GameObjectModel(6, 1, VERTICAL, 2))
            gameObjectModelList.add(GameObjectModel(6, 3, VERTICAL, 2))
            return gameObjectModelList
        }

        val level5Model: ArrayList<GameObjectModel> get() {
            val gameObjectModelList = ArrayList<GameObjectModel>()
            // The one level whose leading entry with last argument 3 has first argument 1; the
            // other four all add it as (0, 2, HORIZONTAL, 3).
            gameObjectModelList.add(GameObjectModel(1, 2, HORIZONTAL, 3))
            gameObjectModelList.add(GameObjectModel(0, 1, VERTICAL, 2))
            gameObjectModelList.add(GameObjectModel(0, 4, HORIZONTAL, 2))
            gameObjectModelList.add(GameObjectModel(1, 0, HORIZONTAL, 2))
            gameObjectModelList.add(GameObjectModel(2, 1, HORIZONTAL, 2))
            gameObjectModelList.add(GameObjectModel(2, 3, VERTICAL, 2))
            gameObjectModelList.add(GameObjectModel(3, 3, VERTICAL, 2))
            gameObjectModelList.add(GameObjectModel(4, 0, VERTICAL, 2))
            gameObjectModelList.add(GameObjectModel(4, 2, VERTICAL, 2))
            gameObjectModelList.add(GameObjectModel(4, 4, HORIZONTAL, 2))
            gameObjectModelList.add(GameObjectModel(5, 1, VERTICAL, 2))
            gameObjectModelList.add(GameObjectModel(6, 1, VERTICAL, 2))
            gameObjectModelList.add(GameObjectModel(6, 3, VERTICAL, 2))
            return gameObjectModelList
        }
    }
}
