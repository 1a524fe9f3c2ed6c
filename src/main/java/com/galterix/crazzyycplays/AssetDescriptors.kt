/*
 * Declares libGDX AssetDescriptor constants, each pairing a relative asset path with the Texture
 * class, for loading and later lookup through libGDX's AssetManager. All descriptors sit in a
 * companion object, so they are shared statically and no instance of the class is needed. Paths
 * are grouped by folder per screen: start menu, level selection, settings and scene.
 */
package com.galterix.crazzyycplays

import com.badlogic.gdx.assets.AssetDescriptor
import com.badlogic.gdx.graphics.Texture

class AssetDescriptors {
    companion object {
        /**
         * Creating a descriptor only records the path and type, so a misspelled path surfaces when
         * the asset is loaded, not here.
         */
        val menuBgTexture = AssetDescriptor("start_scr/MenuBG.jpg", Texture::class.java)
        /**
         * Button states are separate textures, one descriptor per state.
         */
        val playBtnOnTexture = AssetDescriptor("start_scr/PLAY-On.png", Texture::class.java)
        val playBtnOffTexture = AssetDescriptor("start_scr/PLAY-Off.png", Texture::class.java)

        /**
         * The file names here do not follow the On/Off suffix pattern: EXIT.png is the On state
         * and EXIT2.png the Off state, so match by field name.
         */
        val exitBtnOnTexture = AssetDescriptor("start_scr/EXIT.png", Texture::class.java)
        val exitBtnOffTexture = AssetDescriptor("start_scr/EXIT2.png", Texture::class.java)

        val settingsBtnOnTexture = AssetDescriptor("start_scr/SETTING1.png", Texture::class.java)
        val settingsBtnOffTexture = AssetDescriptor("start_scr/SETTING2.png", Texture::class.java)

        val chooseLevelBgTexture = AssetDescriptor("levels_scr/bg-i-road.jpg", Texture::class.java)

        /**
         * Levels 1 to 5 each have a texture, but only levels 2 to 5 have a lock variant below.
         */
        val level1Texture = AssetDescriptor("levels_scr/1.png", Texture::class.java)
        val level2Texture = AssetDescriptor("levels_scr/2.png", Texture::class.java)
        val level3Texture = AssetDescriptor("levels_scr/3.png", Texture::class.java)
        val level4Texture = AssetDescriptor("levels_scr/4.png", Texture::class.java)
        val level5Texture = AssetDescriptor("levels_scr/5.png", Texture::class.java)

        val level2lockTexture = AssetDescriptor("levels_scr/2Lock.png", Texture::class.java)
        val level3lockTexture = AssetDescriptor("levels_scr/3Lock.png", Texture::class.java)
        val level4lockTexture = AssetDescriptor("levels_scr/4Lock.png", Texture::class.java)
        val level5lockTexture = AssetDescriptor("levels_scr/5Lock.png", Texture::class.java)

        val soundOnTexture = AssetDescriptor("settings_scr/Sound-On.png", Texture::class.java)
        val soundOffTexture = AssetDescriptor("settings_scr/Sound-Off.png", Texture::class.java)

        /**
         * This is scene_scr/exit.png, a different file from start_scr/EXIT.png.
         */
        val backTexture = AssetDescriptor("scene_scr/exit.png", Texture::class.java)

        val levelBGTexture = AssetDescriptor("scene_scr/BG.jpg",Texture::class.java)

        /**
         * Six other-car textures, Car_1 to Car_6.
         */
        val car1Texture = AssetDescriptor("scene_scr/Car_1.png",Texture::class.java)
        val car2Texture = AssetDescriptor("scene_scr/Car_2.png",Texture::class.java)
        val car3Texture = AssetDescriptor("scene_scr/Car_3.png",Texture::class.java)
        val car4Texture = AssetDescriptor("scene_scr/Car_4.png",Texture::class.java)
        val car5Texture = AssetDescriptor("scene_scr/Car_5.png",Texture::class.java)
        val car6Texture = AssetDescriptor("scene_scr/Car_6.png",Texture::class.java)

        /**
         * Five player cars; the first file has no numeric suffix.
         */
        val myCar1Texture = AssetDescriptor("scene_scr/My_car.png", Texture::class.java)
        val myCar2Texture = AssetDescriptor("scene_scr/My_car-2.png", Texture::class.java)
        val myCar3Texture = AssetDescriptor("scene_scr/My_car-3.png", Texture::class.java)
        val myCar4Texture = AssetDescriptor("scene_scr/My_car-4.png", Texture::class.java)
        val myCar5Texture = AssetDescriptor("scene_scr/My_car-5.png", Texture::class.java)

        val levelNextOnTexture = AssetDescriptor("scene_scr/LEVEL-NEXT.png", Texture::class.java)
        val levelNextOffTexture = AssetDescriptor("scene_scr/LEVEL-NEXT-2.png", Texture::class.java)

        /**
         * The refresh texture has a single descriptor, with no state pair.
         */
        val refreshTexture = AssetDescriptor("scene_scr/refresh.png", Texture::class.java)

    }
}
