/*
 * Runs one level as a libGDX screen: it builds a Graph board, places the level's cars on it and
 * ends the level once the first car reaches column 4. The constructor sets up the camera, stage,
 * batches and sounds and routes input to the stage. show() must load assets first, because the
 * images, the board filling and the win panel all read from assetManager. Each release on the
 * stage triggers a win check; a win saves progress, plays a sound and drives the car off, then
 * either returns to the menu after level 5 or shows a panel with exit and next buttons.
 */
package com.galterix.crazzyycplays

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Screen
import com.badlogic.gdx.assets.AssetManager
import com.badlogic.gdx.audio.Sound
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.GL20
import com.badlogic.gdx.graphics.OrthographicCamera
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.g2d.BitmapFont
import com.badlogic.gdx.graphics.g2d.SpriteBatch
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.InputListener
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable
import com.badlogic.gdx.utils.viewport.FitViewport
import com.galterix.crazzyycplays.entities.GameObject
import com.galterix.crazzyycplays.entities.gamefield.Graph
import kotlin.random.Random

class LevelScreen(val game: SuperCarGame, private val levelNumber: Int) : Screen {

    /**
     * Captured at construction and re-read in resize(); the board, background and buttons keep the
     * positions computed from the earlier values.
     */
    private var screenWidth = Gdx.graphics.width.toFloat()
    private var screenHeight = Gdx.graphics.height.toFloat()
    lateinit var board: Graph
    private lateinit var backBtn: Image
    private lateinit var refreshBtn: Image
    /**
     * The board's own cell size, so pieces built after a resize still match the cells.
     */
    private val cellSize: Float
        get() = board.cellSize
    /**
     * Holds every car actor, so refreshGame() and showWinPanel() can wipe all pieces in one call.
     */
    private val gameObjectsGroup: Group = Group()
    private val buttonsGroup: Group = Group()
    private val camera: OrthographicCamera
    private lateinit var player: GameObject
    /**
     * Read once from preferences in init; a change to the stored setting only affects screens
     * built afterwards.
     */
    private var isSoundEnabling: Boolean = true
    private var stage: Stage
    private var batch: SpriteBatch
    private var fontBatch: SpriteBatch
    private var winSound: Sound
    private var clickSound: Sound
    private lateinit var textStyle: Label.LabelStyle
    private lateinit var bitmapFont: BitmapFont
    private var scoreLabel: Label? = null
    private var livesLabel: Label? = null
    private lateinit var bgImage: Image
    /**
     * Created in loadAssets(), so anything that reads it before show() throws an
     * uninitialized-property error.
     */
    private lateinit var assetManager: AssetManager

    init {
        val prefs = Gdx.app.getPreferences(PREF_KEY)
        isSoundEnabling = prefs.getBoolean(SOUND_ENABLING_KEY, true)
        camera = OrthographicCamera(screenWidth, screenHeight)
        // Moving the camera by half the screen puts world (0,0) at the bottom-left corner, which
        // is what the actor positions assume.
        camera.translate(screenWidth / 2, screenHeight / 2)
        val viewport = FitViewport(screenWidth, screenHeight, camera)
        stage = Stage(viewport)
        // The stage starts fully transparent so that show() can fade it in.
        stage.addAction(Actions.alpha(0f))

        // From here on every touch goes to the stage, so only the stage's actors and listeners see
        // input.
        Gdx.input.inputProcessor = stage
        batch = SpriteBatch()
        fontBatch = SpriteBatch()
        winSound = Gdx.audio.newSound(Gdx.files.internal("sound/win.mp3"))
        clickSound = Gdx.audio.newSound(Gdx.files.internal("sound/click.mp3"))

        initBoard()
    }

    private fun initBoard() {
        // Built from the screen size at construction; on a 1280x720 screen, the arguments after
        // the two counts are 640, 0 and 144.
        board = Graph(7, 5, screenWidth / 2, 0f, screenHeight / 5)
    }

    override fun show() {
        // The fade is queued before the blocking asset load, so the load time adds nothing to the
        // fade.
        stage.addAction(Actions.fadeIn(2f))
        loadAssets()
        initImages()
        generateFont()
        fillBoard()
        initTouchListener()
    }

    override fun render(delta: Float) {
        Gdx.gl.glClearColor(0f, 0f, 0f, 1f)
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT)
        stage.act(delta)
        stage.draw()
    }

    override fun resize(width: Int, height: Int) {
        // The size is read from Gdx.graphics rather than from the parameters; only the camera and
        // the viewport follow the new size.
        screenWidth = Gdx.graphics.width.toFloat()
        screenHeight = Gdx.graphics.height.toFloat()
        camera.viewportWidth = screenWidth
        camera.viewportHeight = screenHeight
        camera.update()
        stage.viewport.update(width, height)
    }

    override fun pause() {}

    override fun resume() {}

    override fun hide() {}

    override fun dispose() {
        assetManager.dispose()
        batch.dispose()
        stage.dispose()
        winSound.dispose()
        clickSound.dispose()
        fontBatch.dispose()
        bitmapFont.dispose()
    }

    private fun initTouchListener() {
        stage.addListener(object : InputListener() {
            // This runs after every release anywhere on the stage, including the end of a drag on
            // a car, so the win check follows each move.
            override fun touchUp(event: InputEvent?, x: Float, y: Float, pointer: Int, button: Int) {
                checkWinPosition()
                super.touchUp(event, x, y, pointer, button)
            }

            override fun touchDown(event: InputEvent?, x: Float, y: Float, pointer: Int, button: Int): Boolean {
                // Returning true claims the touch, and libGDX delivers touchUp only to listeners
                // that claimed the touchDown.
                return true
            }
        })
    }

    // The level is won once the player's car reaches column 4 of the board.
    private fun checkWinPosition() {
        // The test is an exact match on the column index, so the check passes only while the
        // player's node sits in column 4.
        if (player.positionNode.tablePositionX == 4) {
            win()
        }
    }

    private fun initImages() {
        bgImage = Image(assetManager[AssetDescriptors.levelBGTexture])
        // Scales the background to the full screen height while keeping its aspect ratio: a
        // 1024x512 texture on a 720-pixel screen becomes 1440x720. It is then centered, so its
        // sides can run past the screen edges.
        bgImage.setSize(screenHeight * (bgImage.width / bgImage.height), screenHeight)
        bgImage.setPosition(screenWidth/2-bgImage.width/2, 0f)
        stage.addActor(bgImage)
        backBtn = Image(assetManager[AssetDescriptors.backTexture])
        // The buttons are squares one fifteenth of the screen width wide, about 85 pixels on a
        // 1280-wide screen.
        backBtn.setSize(screenWidth / 15, screenWidth / 15)
        backBtn.setPosition(0f, screenHeight - backBtn.height)
        backBtn.addListener(object : InputListener() {
            override fun touchDown(event: InputEvent?, x: Float, y: Float, pointer: Int, button: Int): Boolean {
                // The fade-out finishes before the screen switch. Returning false leaves the touch
                // unclaimed, so this listener gets no touchUp.
                stage.addAction(
                    Actions.sequence(
                        Actions.fadeOut(0.5f),
                        Actions.run { game.showChooseLevelScreen() }
                    )
                )
                return false
            }
        })
        refreshBtn = Image(assetManager[AssetDescriptors.refreshTexture])
        refreshBtn.setSize(screenWidth / 15, screenWidth / 15)
        refreshBtn.setPosition(screenWidth - refreshBtn.width, screenHeight - refreshBtn.height)
        refreshBtn.addListener(object : InputListener() {
            override fun touchDown(event: InputEvent?, x: Float, y: Float, pointer: Int, button: Int): Boolean {
                refreshGame()
                return false
            }
        })
        buttonsGroup.addActor(refreshBtn)
        buttonsGroup.addActor(backBtn)
        stage.addActor(buttonsGroup)
    }

    private fun refreshGame() {
        // Both the actors and the board's contents are cleared before refilling, so no old car
        // stays drawn or placed. The other cars get new random textures.
        gameObjectsGroup.clear()
        board.clear()
        fillBoard()
    }


    private fun fillBoard() {
        // Levels outside 1–5 fall back to the level 1 texture and model.
        val texture: Texture = when(levelNumber) {
            1->assetManager[AssetDescriptors.myCar1Texture]
            2->assetManager[AssetDescriptors.myCar2Texture]
            3->assetManager[AssetDescriptors.myCar3Texture]
            4->assetManager[AssetDescriptors.myCar4Texture]
            5->assetManager[AssetDescriptors.myCar5Texture]
            else->assetManager[AssetDescriptors.myCar1Texture]
        }
        val levelModels = when(levelNumber){
            1->Levels.level1Model
            2->Levels.level2Model
            3->Levels.level3Model
            4->Levels.level4Model
            5->Levels.level5Model
            else->Levels.level1Model
        }
        // Entry 0 of a level model is always the player's car; every later entry becomes another
        // car with a random texture.
        levelModels.forEachIndexed { i, rectangleGameModel ->
            if (i == 0) {
                // The lambda plays the click sound when sound is on; when it is invoked is up to
                // GameObject.
                player = GameObject(
                    texture, board, cellSize, rectangleGameModel.orientation,
                    rectangleGameModel.size
                ){
                    if (isSoundEnabling) {
                        clickSound.play()
                    }
                }
                gameObjectsGroup.addActor(player)
                board.placeObject(rectangleGameModel.x, rectangleGameModel.y, player)
            } else {
                val carTexture = getRandomCarTexture()
                val gameObject = GameObject(
                    carTexture,
                    board,
                    cellSize,
                    rectangleGameModel.orientation,
                    rectangleGameModel.size
                ) {
                    if (isSoundEnabling) {
                        clickSound.play()
                    }
                }
                gameObjectsGroup.addActor(gameObject)
                board.placeObject(rectangleGameModel.x, rectangleGameModel.y, gameObject)
            }
        }
        // On a refresh, the group is already on the stage. addActor moves it to the end of the
        // stage's children, so it is drawn above the buttons.
        stage.addActor(gameObjectsGroup)
    }

    private fun getRandomCarTexture(): Texture {
        // nextInt(1, 7) returns 1 through 6, so every value has its own branch and the else branch
        // is never reached.
        return when (Random.nextInt(1, 7)) {
            1 -> assetManager[AssetDescriptors.car1Texture]
            2 -> assetManager[AssetDescriptors.car2Texture]
            3 -> assetManager[AssetDescriptors.car3Texture]
            4 -> assetManager[AssetDescriptors.car4Texture]
            5 -> assetManager[AssetDescriptors.car5Texture]
            6 -> assetManager[AssetDescriptors.car6Texture]
            else -> assetManager[AssetDescriptors.car1Texture]
        }
    }

    private fun loadAssets() {
        assetManager = AssetManager()
        // Only the player texture for this level is queued; the other player textures are not
        // loaded.
        when(levelNumber){
            1-> assetManager.load(AssetDescriptors.myCar1Texture)
            2-> assetManager.load(AssetDescriptors.myCar2Texture)
            3-> assetManager.load(AssetDescriptors.myCar3Texture)
            4-> assetManager.load(AssetDescriptors.myCar4Texture)
            5-> assetManager.load(AssetDescriptors.myCar5Texture)
        }
        assetManager.load(AssetDescriptors.car1Texture)
        assetManager.load(AssetDescriptors.car2Texture)
        assetManager.load(AssetDescriptors.car3Texture)
        assetManager.load(AssetDescriptors.car4Texture)
        assetManager.load(AssetDescriptors.car5Texture)
        assetManager.load(AssetDescriptors.car6Texture)
        assetManager.load(AssetDescriptors.backTexture)
        assetManager.load(AssetDescriptors.refreshTexture)
        assetManager.load(AssetDescriptors.levelBGTexture)
        assetManager.load(AssetDescriptors.levelNextOnTexture)
        assetManager.load(AssetDescriptors.levelNextOffTexture)
        assetManager.load(AssetDescriptors.exitBtnOnTexture)
        assetManager.load(AssetDescriptors.exitBtnOffTexture)
        // This blocks until every queued asset is loaded, so the assetManager[...] lookups that
        // follow can succeed.
        assetManager.finishLoading()
    }

    private fun win() {
        // The level is over, so later releases on the stage no longer check for a win.
        stage.root.clearListeners()
        // Progress is saved before any screen change, so it is stored even if the player leaves
        // right away.
        savePlayerScore()
        if (isSoundEnabling) {
            winSound.play()
        }
        // Moves the car one car-width past the right edge over 1.2 seconds, keeping its height.
        player.addAction(Actions.moveTo(screenWidth + player.width, player.y, 1.2f))
        // Level 5 goes straight to the menu without a panel. savePlayerScore has no key for level
        // 5, so nothing new is stored for it.
        if (levelNumber == 5){
            game.showMenu()
        }else{
            showWinPanel()
        }
    }


    fun showWinPanel() {
        val table = Table()
        table.setFillParent(true)
        val nextDrawableOn = TextureRegionDrawable(assetManager[AssetDescriptors.levelNextOnTexture])
        val nextDrawableOff = TextureRegionDrawable(assetManager[AssetDescriptors.levelNextOffTexture])
        val nextBtn = ImageButton(nextDrawableOn, nextDrawableOff)
        val exitDrawableOn = TextureRegionDrawable(assetManager[AssetDescriptors.exitBtnOnTexture])
        val exitDrawableOff = TextureRegionDrawable(assetManager[AssetDescriptors.exitBtnOffTexture])
        val exitBtn = ImageButton(exitDrawableOn, exitDrawableOff)
        nextBtn.addListener(object : InputListener() {
            override fun touchDown(event: InputEvent?, x: Float, y: Float, pointer: Int, button: Int): Boolean {
                // The next level is simply levelNumber + 1. Level 5 never shows this panel, so
                // this yields 2 through 5.
                game.startLevel(levelNumber + 1)
                return false
            }
        })
        exitBtn.addListener(object : InputListener() {
            override fun touchDown(event: InputEvent?, x: Float, y: Float, pointer: Int, button: Int): Boolean {
                game.showMenu()
                return false
            }
        })
        // Removing the other pieces and the top buttons leaves the background, the player's car
        // driving off and this panel on the stage.
        gameObjectsGroup.clear()
        // The player is re-added after the clear so that its drive-off animation stays visible.
        gameObjectsGroup.addActor(player)
        buttonsGroup.clear()
        table.center()
        // Each button is half the screen height wide, with its height kept in the texture's aspect
        // ratio. On a 720-pixel screen, a 400x200 button becomes 360x180. Because of uniform(),
        // both cells take the same size.
        table.add(exitBtn).width(screenHeight/2).height(screenHeight/2*(exitBtn.height/exitBtn.width)).expand().uniform()
        table.add(nextBtn).width(screenHeight/2).height(screenHeight/2*(nextBtn.height/nextBtn.width)).expand().uniform()
        // Alpha is set to zero before the table is added, so it never shows at full opacity before
        // the fade-in.
        table.addAction(Actions.alpha(0f))
        stage.addActor(table)
        table.addAction(Actions.fadeIn(0.8f))
    }

    private fun savePlayerScore() {
        val prefs = Gdx.app.getPreferences(PREF_KEY)
        when(levelNumber){
            1-> prefs.putBoolean(LEVEL_ONE_COMPLETE_KEY, true)
            2-> prefs.putBoolean(LEVEL_TWO_COMPLETE_KEY, true)
            3-> prefs.putBoolean(LEVEL_THREE_COMPLETE_KEY, true)
            4-> prefs.putBoolean(LEVEL_FOUR_COMPLETE_KEY, true)
        }
        // Without the flush, the stored completion flags are not written to persistent storage.
        prefs.flush()
    }


    private fun generateFont() {
        val fontFile = Gdx.files.internal("bitmapfont/Amatic-Bold.ttf")
        val generator = FreeTypeFontGenerator(fontFile)
        val parameter = FreeTypeFontGenerator.FreeTypeFontParameter()
        // The font size scales with screen density; a density of 2 gives 60 pixels.
        parameter.size = (30 * Gdx.graphics.density).toInt()
        parameter.color = Color.WHITE
        bitmapFont = generator.generateFont(parameter)
        // Disposing the generator is fine here because the generated font does not need it; the
        // font itself lives until dispose().
        generator.dispose()
        textStyle = Label.LabelStyle(bitmapFont, Color.WHITE)
    }
}
