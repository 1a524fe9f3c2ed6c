/*
 * Holds the relative paths of the game's image files as compile-time constants, grouped by screen
 * folder: start menu, level select, driving scene and settings. Because each value is const, it is
 * inlined at every use site, so code that uses a changed path must be recompiled to pick it up.
 */
package com.galterix.crazzyycplays

class GameAssets {
    companion object {

        /**
         * The back button reuses the scene's exit image.
         */
        const val backTexturePath = "scene_scr/exit.png"

        const val menuBgTexturePath = "start_scr/MenuBG.jpg"
        /**
         * Buttons come as pairs of On and Off images.
         */
        const val playBtnOnTexturePath = "start_scr/PLAY-On.png"
        const val playBtnOffTexturePath = "start_scr/PLAY-Off.png"

        const val settingsBtnOnTexturePath = "start_scr/SETTING1.png"
        const val settingsBtnOffTexturePath = "start_scr/SETTING2.png"

        const val exitBtnOnTexturePath = "start_scr/EXIT.png"
        const val exitBtnOffTexturePath = "start_scr/EXIT2.png"

        const val chooseLevelBgTexturePath = "levels_scr/bg-i-road.jpg"

        const val level1TexturePath = "levels_scr/1.png"
        const val level2TexturePath = "levels_scr/2.png"
        const val level3TexturePath = "levels_scr/3.png"
        const val level4TexturePath = "levels_scr/4.png"
        const val level5TexturePath = "levels_scr/5.png"

        /**
         * Lock images exist only for levels 2 to 5, and level 1 has no locked form.
         */
        const val level2lockTexturePath = "levels_scr/2Lock.png"
        const val level3lockTexturePath = "levels_scr/3Lock.png"
        const val level4lockTexturePath = "levels_scr/4Lock.png"
        const val level5LockTexturePath = "levels_scr/5Lock.png"

        const val levelBGTexturePath = "scene_scr/BG.jpg"
        /**
         * There are six Car_ images here, while the My_car group below has five.
         */
        const val car1TexturePath = "scene_scr/Car_1.png"
        const val car2TexturePath = "scene_scr/Car_2.png"
        const val car3TexturePath = "scene_scr/Car_3.png"
        const val car4TexturePath = "scene_scr/Car_4.png"
        const val car5TexturePath = "scene_scr/Car_5.png"
        const val car6TexturePath = "scene_scr/Car_6.png"

        const val myCar1TexturePath = "scene_scr/My_car.png"
        const val myCar2TexturePath = "scene_scr/My_car-2.png"
        const val myCar3TexturePath = "scene_scr/My_car-3.png"
        const val myCar4TexturePath = "scene_scr/My_car-4.png"
        const val myCar5TexturePath = "scene_scr/My_car-5.png"


        const val levelNextOnTexturePath = "scene_scr/LEVEL-NEXT.png"
        const val levelNextOffTexturePath = "scene_scr/LEVEL-NEXT-2.png"
        const val refreshTexturePath = "scene_scr/refresh.png"

        /**
         * Unlike the other paths, this one sits at the asset root, outside any screen folder.
         */
        const val settingsBtnTexturePath = "settings.png"
        const val soundOnTexturePath = "settings_scr/Sound-On.png"
        const val soundOffTexturePath = "settings_scr/Sound-Off.png"
    }
}
