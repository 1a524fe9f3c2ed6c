/*
 * Shows the main menu: a full-screen background image and a table of three image buttons, each of
 * which fades the whole stage out over half a second and then asks the parent SuperCarGame to open
 * another screen or exit. All setup happens in init: textures are loaded synchronously first,
 * because every later assetManager.get needs them already loaded, then actors are built, listeners
 * attached and everything added to the stage. The stage takes over input when the screen is
 * constructed rather than in show, and dispose frees both the textures and the stage.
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
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable
import com.badlogic.gdx.utils.Align

class MenuScreen(val parent: SuperCarGame) : Screen {

    /**
     * Owned by this screen; disposing it in dispose releases every texture loaded in loadAssets,
     * so these images must not be drawn afterwards.
     */
    private val assetManager : AssetManager = AssetManager()
    private lateinit var stage : Stage
    private var screenWidth = 0f
    private var screenHeight = 0f
    private lateinit var bgTexture : Image
    private lateinit var playBtn : ImageButton
    private lateinit var settingsBtn : ImageButton
    private lateinit var exitBtn : ImageButton

    init {
        // Must come first, since get throws for any texture that has not finished loading.
        loadAssets()

        stage = Stage()
        // Set here, so input goes to this stage as soon as the screen is constructed, even before
        // show is called.
        Gdx.input.inputProcessor = stage
        screenWidth = Gdx.graphics.width.toFloat()
        screenHeight = Gdx.graphics.height.toFloat()

        // Фон растягивается на весь экран
        bgTexture = Image(assetManager.get(AssetDescriptors.menuBgTexture))
        bgTexture.setSize(screenWidth, screenHeight)
        bgTexture.setPosition(0f, 0f)

        // The first drawable is the button's up image and the second its down image, shown while
        // the button is pressed.
        playBtn = ImageButton(TextureRegionDrawable(assetManager.get(AssetDescriptors.playBtnOnTexture)),
                              TextureRegionDrawable(assetManager.get(AssetDescriptors.playBtnOffTexture)))

        settingsBtn = ImageButton(TextureRegionDrawable(assetManager.get(AssetDescriptors.settingsBtnOnTexture)),
                                  TextureRegionDrawable(assetManager.get(AssetDescriptors.settingsBtnOffTexture)))

        exitBtn = ImageButton(TextureRegionDrawable(assetManager.get(AssetDescriptors.exitBtnOnTexture)),
                              TextureRegionDrawable(assetManager.get(AssetDescriptors.exitBtnOffTexture)))

        // Called only after all three buttons exist, since reading an unset lateinit property
        // throws.
        initListeners()

        val layout : Table = Table()
        layout.setFillParent(true)
        layout.center()

        layout.row()

        // Ширина кнопок задаётся долей ширины экрана, высота - по пропорциям кнопки
        layout.add(playBtn).colspan(2).align(Align.bottom)
                           .width(screenWidth/4).height(screenWidth/4 * (playBtn.height/playBtn.width))
                           .expandX().uniformX().center()
        layout.row()

        // uniformX gives both bottom-row cells the same width, here screenWidth/5, which is 216
        // pixels on a 1080-pixel-wide screen.
        layout.add(settingsBtn).width(screenWidth/5).height(screenWidth/5 * (settingsBtn.height/settingsBtn.width))
                               .expandX().uniformX().center()
        layout.add(exitBtn).width(screenWidth/5).height(screenWidth/5 * (exitBtn.height/exitBtn.width))
                           .expandX().uniformX().center()

        // Added before the table so it is drawn behind the buttons.
        stage.addActor(bgTexture)
        stage.addActor(layout)
    }

    override fun show() {

    }

    override fun render(delta: Float) {
        Gdx.gl.glClearColor(0f, 0f, 0f, 1f)
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT)

        // act advances the fade actions queued by the buttons; without it neither the fade nor the
        // screen change that follows it would ever run.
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

    private fun initListeners() {
        // Переход на другой экран после затухания сцены
        playBtn.addListener(object : InputListener() {
            override fun touchDown(event: InputEvent?, x: Float, y: Float, pointer: Int, button: Int): Boolean {
                // The fade runs on the stage root, so every actor dims together, and the screen
                // change runs only once the fade ends. Returning false leaves the touch unclaimed,
                // so this listener gets no touchUp and reacts on press rather than on release.
                stage.addAction(Actions.sequence(Actions.fadeOut(0.5f), Actions.run { parent.showChooseLevelScreen() }))
                return false
            }
        })

        settingsBtn.addListener(object : InputListener() {
            override fun touchDown(event: InputEvent?, x: Float, y: Float, pointer: Int, button: Int): Boolean {
                stage.addAction(Actions.sequence(Actions.fadeOut(0.5f), Actions.run { parent.showSettingsScreen() }))
                return false
            }
        })

        exitBtn.addListener(object : InputListener() {
            override fun touchDown(event: InputEvent?, x: Float, y: Float, pointer: Int, button: Int): Boolean {
                stage.addAction(Actions.sequence(Actions.fadeOut(0.5f), Actions.run { parent.exit() }))
                return false
            }
        })
    }

    private fun loadAssets() {
        assetManager.load(AssetDescriptors.menuBgTexture)
        assetManager.load(AssetDescriptors.playBtnOnTexture)
        assetManager.load(AssetDescriptors.playBtnOffTexture)
        assetManager.load(AssetDescriptors.exitBtnOnTexture)
        assetManager.load(AssetDescriptors.exitBtnOffTexture)
        assetManager.load(AssetDescriptors.settingsBtnOnTexture)
        assetManager.load(AssetDescriptors.settingsBtnOffTexture)
        // Blocks until every texture queued above is loaded.
        assetManager.finishLoading()
    }
}
