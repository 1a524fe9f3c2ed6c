/*
 * Builds a headless libGDX world where SuperCarGame runs under plain JUnit, then drives it as a
 * player would. The constructor creates the HeadlessApplication first, which installs its own Gdx
 * services, and only then swaps in the fake GL, graphics, input and audio, so that order matters.
 * start() sets currentGame, which run(), car() and boardNode() need. tap() and drag() find actors
 * in the stage tree by the file their texture came from and send touches to whatever input
 * processor the current screen last set.
 */
package com.galterix.crazzyycplays

import com.badlogic.gdx.ApplicationAdapter
import com.badlogic.gdx.Audio
import com.badlogic.gdx.Files
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.InputProcessor
import com.badlogic.gdx.Preferences
import com.badlogic.gdx.audio.Music
import com.badlogic.gdx.audio.Sound
import com.badlogic.gdx.backends.headless.HeadlessApplication
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration
import com.badlogic.gdx.backends.headless.HeadlessFileHandle
import com.badlogic.gdx.backends.headless.HeadlessPreferences
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics
import com.badlogic.gdx.backends.headless.mock.input.MockInput
import com.badlogic.gdx.files.FileHandle
import com.badlogic.gdx.graphics.GL20
import com.badlogic.gdx.graphics.glutils.FileTextureData
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable
import com.galterix.crazzyycplays.entities.GameObject
import java.io.File
import java.lang.reflect.Proxy
import java.nio.IntBuffer
import java.nio.file.Files as NioFiles
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** An interface whose calls go to answer; a null answer is the return type's zero. */
private inline fun <reified T> fake(crossinline answer: (String, Array<Any?>) -> Any?): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
        answer(method.name, args ?: emptyArray()) ?: when (method.returnType) {
            // A proxy that returns null where a primitive return type is declared throws, so each
            // primitive gets its zero; for void methods the answer is ignored, whatever it is.
            Boolean::class.javaPrimitiveType -> false
            Int::class.javaPrimitiveType -> 0
            Long::class.javaPrimitiveType -> 0L
            Float::class.javaPrimitiveType -> 0f
            else -> null
        }
    } as T

/**
 * libGDX's headless backend with what it lacks for these screens: a GL20 whose shaders compile, a
 * 1280x720 window with a fixed time step, an input that keeps its processor, audio that records
 * what plays, and preferences in a fresh folder away from the user's home.
 */
class GameHarness {
    /**
     * Paths in the order played, with repeats kept, so a test can check the last one or count one.
     */
    val playedSounds = mutableListOf<String>()
    /**
     * One flag for every Music made by the fake audio: play on any track sets it, and stop or
     * pause clears it; tests may reset it by hand.
     */
    var musicPlaying = false
    /**
     * Set by start(); run(), car() and boardNode() throw until a game has started.
     */
    var currentGame: SuperCarGame? = null
    private val exited = CountDownLatch(1)
    /**
     * A new folder for each harness, so each test begins with no saved preferences.
     */
    private val prefsDir: File = NioFiles.createTempDirectory("prefs").toFile()
    /**
     * One Preferences object per name, shared by the game and prefs(), so a put is visible to both
     * even before flush.
     */
    private val prefs = HashMap<String, Preferences>()

    init {
        object : HeadlessApplication(object : ApplicationAdapter() {
            override fun dispose() = exited.countDown()
        }, HeadlessApplicationConfiguration()) {
            override fun getPreferences(name: String) =
                prefs.getOrPut(name) { HeadlessPreferences(HeadlessFileHandle(File(prefsDir, name), Files.FileType.Absolute)) }
        }
        Gdx.gl = fake<GL20> { name, args ->
            when {
                // Writes 1 for compile and link status so shaders count as built; any other query,
                // such as a count, reads 0.
                name == "glGetShaderiv" || name == "glGetProgramiv" -> (args[2] as IntBuffer).put(0, if (args[1] == GL20.GL_COMPILE_STATUS || args[1] == GL20.GL_LINK_STATUS) 1 else 0)
                name.startsWith("glCreate") || name.startsWith("glGen") || name.endsWith("Location") -> 1
                else -> null
            }
        }
        Gdx.gl20 = Gdx.gl
        Gdx.graphics = object : MockGraphics() {
            override fun getWidth() = 1280
            override fun getHeight() = 720
            override fun getBackBufferWidth() = 1280
            override fun getBackBufferHeight() = 720
            override fun getDensity() = 1f
            override fun getDeltaTime() = 0.1f
        }
        Gdx.input = object : MockInput() {
            private var processor: InputProcessor? = null
            override fun setInputProcessor(processor: InputProcessor?) { this.processor = processor }
            override fun getInputProcessor() = processor
        }
        Gdx.audio = fake<Audio> { name, args ->
            val file = (args[0] as FileHandle).path()
            when (name) {
                "newMusic" -> fake<Music> { call, _ ->
                    when (call) {
                        "play" -> musicPlaying = true
                        "stop", "pause" -> musicPlaying = false
                        "isPlaying" -> return@fake musicPlaying
                    }
                    null
                }
                "newSound" -> fake<Sound> { call, _ -> if (call == "play") playedSounds += file; null }
                else -> null
            }
        }
    }

    fun prefs(): Preferences = Gdx.app.getPreferences(PREF_KEY)

    fun exited() = exited.await(5, TimeUnit.SECONDS)

    fun stop() = Gdx.app.exit()

    /**
     * The cast fails if no input processor was set or the last one set is not a Stage.
     */
    val stage get() = Gdx.input.inputProcessor as Stage

    /**
     * Depth first: each actor, then all its descendants, before its next sibling, so shown()
     * returns the first match in draw order.
     */
    fun actors(group: Group = stage.root): List<Actor> = group.children.flatMap { listOf(it) + ((it as? Group)?.let(::actors) ?: emptyList()) }

    /** The image or button that shows the asset at path. */
    fun shown(path: String) = actors().firstOrNull { textureOf(it) == path }

    private fun textureOf(actor: Actor): String? {
        val texture = when (actor) {
            is Image -> (actor.drawable as? TextureRegionDrawable)?.region?.texture
            is ImageButton -> (actor.style.imageUp as? TextureRegionDrawable)?.region?.texture
            is GameObject -> actor.textureRegion.texture
            else -> null
        }
        // Null when the texture was not loaded from a file, as with one made from a pixmap, or
        // when the drawable is of another kind.
        return (texture?.textureData as? FileTextureData)?.fileHandle?.path()
    }

    /**
     * By default the actor's centre in its own coordinates, mapped to stage and then to screen
     * coordinates, whose y grows downward.
     */
    private fun screenPoint(actor: Actor, x: Float = actor.width / 2, y: Float = actor.height / 2): Vector2 =
        stage.stageToScreenCoordinates(actor.localToStageCoordinates(Vector2(x, y)))

    /** A press and release on the middle of the asset at path, as a finger would. */
    fun tap(path: String) {
        val point = screenPoint(shown(path)!!)
        val input = Gdx.input.inputProcessor
        input.touchDown(point.x.toInt(), point.y.toInt(), 0, 0)
        input.touchUp(point.x.toInt(), point.y.toInt(), 0, 0)
    }

    /** A tap, then the time that the screen's fade takes. */
    fun open(path: String) {
        tap(path)
        // With the default 0.6 s this renders 7 frames: 0.6 / 0.1 gives 6, plus 1, so 0.7 s of
        // game time.
        run()
    }

    fun car(column: Int, row: Int): GameObject {
        val node = boardNode(column, row)
        // Positions are compared as exact floats, so a car is found only while its origin rests on
        // the node; single() throws on no match or on two.
        return actors().filterIsInstance<GameObject>().single { it.x == node.x && it.y == node.y }
    }

    /**
     * Throws unless a LevelScreen is showing; nodes is indexed by column, then row.
     */
    fun boardNode(column: Int, row: Int) = (currentGame!!.screen as LevelScreen).board.nodes[column][row]

    /** Drags the car by (dx, dy) stage pixels in small steps, then lets go. */
    fun drag(car: GameObject, dx: Float, dy: Float) {
        // The grab point is half the shorter side in from the car's origin, so the touch lands
        // inside the car whatever its length.
        val half = minOf(car.width, car.height) / 2
        val from = screenPoint(car, half, half)
        val input = Gdx.input.inputProcessor
        input.touchDown(from.x.toInt(), from.y.toInt(), 0, 0)
        // Ten equal steps; dy is subtracted because screen y runs opposite to stage y. A dx of 3
        // cells moves 0.3 cell per step.
        for (step in 1..10) input.touchDragged((from.x + dx * step / 10).toInt(), (from.y - dy * step / 10).toInt(), 0)
        input.touchUp((from.x + dx).toInt(), (from.y - dy).toInt(), 0, 0)
    }

    /**
     * Replaces currentGame, then creates the game and renders one frame, so the first screen is up
     * before the test acts.
     */
    fun start(): SuperCarGame = SuperCarGame().also { currentGame = it; it.create(); it.render() }

    /** Lets the game run for the given seconds of its time. */
    fun run(seconds: Float = 0.6f) = repeat((seconds / 0.1f).toInt() + 1) { currentGame!!.render() }
}
