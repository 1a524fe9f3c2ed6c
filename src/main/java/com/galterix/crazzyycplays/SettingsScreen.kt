/*
 * Builds a libGDX settings screen with a full-screen background, a back button and a sound toggle,
 * all drawn by one Stage that also receives input. show() reads the saved sound flag, loads the
 * textures synchronously, generates the font and only then builds the stage. init() needs both the
 * textures and the font ready. The back button fades the whole stage out and then hands control to
 * parent.showMenu(). Tapping the sound icon flips the flag, saves it in Preferences, starts or
 * stops the parent's music and swaps the icon.
 */
package com.galterix.crazzyycplays

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Preferences
import com.badlogic.gdx.Screen
import com.badlogic.gdx.assets.AssetManager
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.GL20
import com.badlogic.gdx.graphics.g2d.BitmapFont
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.InputListener
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.ui.Container
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.utils.Align

class SettingsScreen(val parent: SuperCarGame) : Screen {

    private val assetManager = AssetManager()
    lateinit var stage: Stage

    private lateinit var bgTexture: Image

    private lateinit var backBtnImage: Image

    private lateinit var soundOn: Image
    private lateinit var soundOff: Image

    private lateinit var prefs: Preferences
    /**
     * Holds the current sound setting. It is loaded from preferences in show(), defaulting to true
     * when the key is absent, and flipped on each tap of the sound icon.
     */
    private var isSoundEnabling: Boolean = true

    private lateinit var bitmapFont: BitmapFont


    override fun show() {
        prefs = Gdx.app.getPreferences(PREF_KEY)
        // The flag is read before init() so the toggle shows the matching icon from the first
        // frame.
        isSoundEnabling = prefs.getBoolean(SOUND_ENABLING_KEY, true)
        loadAssets()
        generateFont()
        init()
    }

    override fun render(delta: Float) {
        Gdx.gl.glClearColor(0f, 0f, 0f, 1f)
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT)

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

    /**
     * The stage and the font are lateinit and are only assigned during show(), so dispose() must
     * not run before show().
     */
    override fun dispose() {
        assetManager.dispose()
        stage.dispose()
        bitmapFont.dispose()
    }

    private fun init() {
        stage = Stage()
        Gdx.input.inputProcessor = stage
        bgTexture = Image(assetManager.get(AssetDescriptors.menuBgTexture))
        bgTexture.setSize(
            Gdx.graphics.width.toFloat(),
            Gdx.graphics.height.toFloat()
        )
        bgTexture.setPosition(0f, 0f)
        soundOn = Image(assetManager.get(AssetDescriptors.soundOnTexture))
        soundOff = Image(assetManager.get(AssetDescriptors.soundOffTexture))

        backBtnImage = Image(assetManager.get(AssetDescriptors.backTexture))
        backBtnImage.setSize(
            Gdx.graphics.width.toFloat() / 10,
            Gdx.graphics.width.toFloat() / 10
        )
        // Stage coordinates start at the bottom-left, so subtracting the button height pins it to
        // the top-left corner. On a 1080-pixel-wide screen the button is a 108 by 108 square.
        backBtnImage.setPosition(0f, Gdx.graphics.height - backBtnImage.height)
        backBtnImage.addListener(object : InputListener() {
            override fun touchDown(event: InputEvent?, x: Float, y: Float, pointer: Int, button: Int): Boolean {
                // The half-second fade runs on the whole stage, and showMenu() is only called
                // after it finishes.
                stage.addAction(
                    Actions.sequence(
                        Actions.fadeOut(0.5f),
                        Actions.run { parent.showMenu() })
                )
                // Returning false leaves the touch unclaimed, so this listener gets no later drag
                // or touchUp events for it.
                return false
            }
        })
        val table = Table()
        table.setFillParent(true)
        table.top()
        table.row()
        stage.addActor(bgTexture)
        stage.addActor(backBtnImage)
        val labelStyle = Label.LabelStyle(bitmapFont, Color.BLACK)
        val sound = Label("sound: ", labelStyle)
        sound.setSize(Gdx.graphics.width.toFloat() / 3, Gdx.graphics.height.toFloat() / 8)
        val music = Label("music: ", labelStyle)
        val soundContainer = Container<Actor>()
        // A Container lets the displayed image be swapped in place without rebuilding the table
        // row.
        soundContainer.addListener(object : InputListener() {
            override fun touchDown(event: InputEvent?, x: Float, y: Float, pointer: Int, button: Int): Boolean {
                isSoundEnabling = !isSoundEnabling
                prefs.putBoolean(SOUND_ENABLING_KEY, isSoundEnabling)
                // flush() writes the change at once, so the setting persists even if the app stops
                // before leaving this screen.
                prefs.flush()

                if (isSoundEnabling) {
                    parent.startMusic()
                } else {
                    parent.stopMusic()
                }

                soundContainer.actor = if (isSoundEnabling) soundOn else soundOff
                // Returning true claims the touch for this container.
                return true
            }
        })
        soundContainer.actor = if (isSoundEnabling) soundOn else soundOff


        table.center()
        table.row()
        // The label is right-aligned and the icon left-aligned, so they meet at the centre.
        table.add(sound).expandX().align(Align.right)
        table.add(soundContainer).expandX().align(Align.left)

        table.row().pad(22f, 0f, 0f, 0f)
        stage.addActor(table)

    }

    private fun generateFont() {
        val fontGenerator = FreeTypeFontGenerator(Gdx.files.internal("bitmapfont/Amatic-Bold.ttf"))
        val parameter = FreeTypeFontGenerator.FreeTypeFontParameter()
        // The size scales with screen density, so a density of 2 gives a 60-pixel font.
        parameter.size = (30 * Gdx.graphics.density).toInt()
        parameter.color = Color.WHITE
        bitmapFont = fontGenerator.generateFont(parameter)
        // The generator is no longer needed once the BitmapFont exists, so it is freed here.
        fontGenerator.dispose()
    }

    private fun loadAssets() {
        assetManager.load(AssetDescriptors.menuBgTexture)
        assetManager.load(AssetDescriptors.backTexture)
        assetManager.load(AssetDescriptors.soundOnTexture)
        assetManager.load(AssetDescriptors.soundOffTexture)
        // This blocks until all four textures are loaded, which init() relies on when it calls
        // assetManager.get.
        assetManager.finishLoading()
    }
}
