/*
 * Shows a level-select screen whose five level tiles unlock one after another from completion
 * flags stored in preferences. show() reads the flags, blocks while it loads every texture, then
 * builds a Stage with a background image under a Table that holds a back button and a row of level
 * tiles. The flags choose both each tile's texture and whether the tile gets a touch listener, so
 * a locked tile looks locked and ignores touches. Touching an unlocked tile calls
 * parent.startLevel with its number, and the back button fades the stage out and then calls
 * parent.showMenu.
 */
package com.galterix.crazzyycplays

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Screen
import com.badlogic.gdx.assets.AssetManager
import com.badlogic.gdx.graphics.GL20
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.InputListener
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.utils.Align

/**
 * parent supplies the navigation calls, while the screen owns its AssetManager and Stage and frees
 * both in dispose.
 */
class ChooseLevelScreen(val parent: SuperCarGame) : Screen {
    private val assetManager = AssetManager()
    private lateinit var stage: Stage
    private lateinit var bgTexture: Image
    private lateinit var lvl1Image: Image
    private lateinit var lvl2Image: Image
    private lateinit var lvl3Image: Image
    private lateinit var lvl4Image: Image
    private lateinit var lvl5Image: Image
    private lateinit var backBtnImage: Image

    /**
     * Only four flags are kept because each one unlocks the next level, and no code reads a
     * completion flag for level five.
     */
    private var isLevelOneComplete: Boolean = false
    private var isLevelTwoComplete: Boolean = false
    private var isLevelThreeComplete: Boolean = false
    private var isLevelFourComplete: Boolean = false

    override fun show() {
        // A missing key reads as false, so on a first run only level 1 is playable.
        val levelPreferences = Gdx.app.getPreferences(PREF_KEY)

        isLevelOneComplete = levelPreferences.getBoolean(LEVEL_ONE_COMPLETE_KEY, false)
        isLevelTwoComplete = levelPreferences.getBoolean(LEVEL_TWO_COMPLETE_KEY, false)
        isLevelThreeComplete = levelPreferences.getBoolean(LEVEL_THREE_COMPLETE_KEY, false)
        isLevelFourComplete = levelPreferences.getBoolean(LEVEL_FOUR_COMPLETE_KEY, false)

        // loadAssets must finish before init because init fetches textures with assetManager.get,
        // which needs them already loaded. The flags are read first because init picks textures
        // and listeners from them.
        loadAssets()
        init()
    }

    override fun render(delta: Float) {
        Gdx.gl.glClearColor(0f, 0f, 0f, 1f)
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT)

        // act runs pending actions, such as the back button's fade, before draw renders the frame.
        stage.act(delta)
        stage.draw()
    }

    override fun resize(width: Int, height: Int) {

    }

    override fun pause() {

    }

    override fun resume() {

    }

    override fun hide() {

    }

    override fun dispose() {
        assetManager.dispose()
        stage.dispose()
    }

    private fun init() {
        stage = Stage()
        // Sending input to the new stage lets the tile and back-button listeners receive touches.
        Gdx.input.inputProcessor = stage

        bgTexture = Image(assetManager.get(AssetDescriptors.chooseLevelBgTexture))
        // Sized in pixels from the screen size at the moment init runs.
        bgTexture.setSize(Gdx.graphics.width.toFloat(), Gdx.graphics.height.toFloat())
        bgTexture.setPosition(0f, 0f)

        // Locked levels show the lock texture until the previous level is complete
        lvl1Image = Image(assetManager.get(AssetDescriptors.level1Texture))
        // Each tile checks only the flag of the level before it: if only the level-two flag is
        // set, tile 3 is unlocked while tile 2 stays locked.
        lvl2Image = Image(
            assetManager.get(
                if (isLevelOneComplete)
                    AssetDescriptors.level2Texture
                else
                    AssetDescriptors.level2lockTexture
            )
        )
        lvl3Image = Image(
            assetManager.get(
                if (isLevelTwoComplete)
                    AssetDescriptors.level3Texture
                else
                    AssetDescriptors.level3lockTexture
            )
        )
        lvl4Image = Image(
           assetManager.get(
               if (isLevelThreeComplete)
                   AssetDescriptors.level4Texture
               else
                   AssetDescriptors.level4lockTexture
           )
        )
        lvl5Image = Image(
            assetManager.get(
                if (isLevelFourComplete)
                    AssetDescriptors.level5Texture
                else
                    AssetDescriptors.level5lockTexture
            )
        )

        backBtnImage = Image(assetManager.get(AssetDescriptors.backTexture))
        backBtnImage.addListener(object : InputListener() {
            override fun touchDown(event: InputEvent?, x: Float, y: Float, pointer: Int, button: Int): Boolean {
                // showMenu runs only after the 0.5 s fade ends, from the action queue during a
                // later act. Returning false takes no touch focus, so no touchUp follows for this
                // press.
                stage.addAction(Actions.sequence(Actions.fadeOut(0.5f), Actions.run { parent.showMenu() }))
                return false
            }
        })


        val mainTable = Table()
        mainTable.setFillParent(true)
        mainTable.left().top()
        mainTable.row()
        // On a 1200-pixel-wide screen the back button is 100 by 100 here, and each level tile
        // below is 150 by 150.
        mainTable.add(backBtnImage).size(Gdx.graphics.width.toFloat() / 12).expandX().align(Align.left)
        // Added before the table so it draws first and stays behind it.
        stage.addActor(bgTexture)

        // Cells in this row expand, so the tiles share the remaining space and sit centred in it.
        mainTable.row().expand().center()
        mainTable.add(lvl1Image).size(Gdx.graphics.width.toFloat() / 8).expandX().center()
        mainTable.add(lvl2Image).size(Gdx.graphics.width.toFloat() / 8).expandX().center()
        mainTable.add(lvl3Image).size(Gdx.graphics.width.toFloat() / 8).expandX().center()
        mainTable.add(lvl4Image).size(Gdx.graphics.width.toFloat() / 8).expandX().center()
        mainTable.add(lvl5Image).size(Gdx.graphics.width.toFloat() / 8).expandX().center()

        mainTable.row().pad(77f, 0f, 0f, 0f)

        stage.addActor(mainTable)

        initListeners()
    }

    private fun initListeners() {
        lvl1Image.addListener(object : InputListener() {
            override fun touchDown(event: InputEvent?, x: Float, y: Float, pointer: Int, button: Int): Boolean {
                // Level 1 always gets a listener and needs no flag.
                parent.startLevel(1)
                return false
            }
        })
        // A locked tile gets no listener at all, so touching it does nothing.
        if (isLevelOneComplete) {
            lvl2Image.addListener(object : InputListener() {
                override fun touchDown(event: InputEvent?, x: Float, y: Float, pointer: Int, button: Int): Boolean {
                    parent.startLevel(2)
                    return false
                }
            })
        }
        if (isLevelTwoComplete) {
            lvl3Image.addListener(object : InputListener() {
                override fun touchDown(event: InputEvent?, x: Float, y: Float, pointer: Int, button: Int): Boolean {
                    parent.startLevel(3)
                    return false
                }
            })
        }
        if (isLevelThreeComplete) {
            lvl4Image.addListener(object : InputListener() {
                override fun touchDown(event: InputEvent?, x: Float, y: Float, pointer: Int, button: Int): Boolean {
                    parent.startLevel(4)
                    return false
                }
            })
        }
        if (isLevelFourComplete) {
            lvl5Image.addListener(object : InputListener() {
                override fun touchDown(event: InputEvent?, x: Float, y: Float, pointer: Int, button: Int): Boolean {
                    parent.startLevel(5)
                    return false
                }
            })
        }
    }

    private fun loadAssets() {
        assetManager.load(AssetDescriptors.chooseLevelBgTexture)
        assetManager.load(AssetDescriptors.backTexture)

        assetManager.load(AssetDescriptors.level1Texture)
        assetManager.load(AssetDescriptors.level2Texture)
        assetManager.load(AssetDescriptors.level3Texture)
        assetManager.load(AssetDescriptors.level4Texture)
        assetManager.load(AssetDescriptors.level5Texture)

        assetManager.load(AssetDescriptors.level2lockTexture)
        assetManager.load(AssetDescriptors.level3lockTexture)
        assetManager.load(AssetDescriptors.level4lockTexture)
        assetManager.load(AssetDescriptors.level5lockTexture)

        // finishLoading blocks until every queued texture is ready. Both the normal and the lock
        // texture are queued for levels 2 to 5, because init decides which one to show.
        assetManager.finishLoading()
    }
}
