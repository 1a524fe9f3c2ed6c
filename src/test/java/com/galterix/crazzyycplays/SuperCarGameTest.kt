/*
 * Plays SuperCarGame through GameHarness as a player would: it starts the game, taps assets by
 * texture path, drags cars by whole cells and lets frames run, then checks the screen type, saved
 * preferences and sounds played. JUnit builds a new harness for each test, so preferences start
 * empty, and stop() ends the headless app after each one. A move is (column, row, cells): the car
 * whose origin rests on that node slides that many cells along its axis.
 */
package com.galterix.crazzyycplays

import com.galterix.crazzyycplays.entities.GameObject
import com.galterix.crazzyycplays.entities.GameObject.Orientation.HORIZONTAL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class SuperCarGameTest {
    private val harness = GameHarness()

    @After
    fun stop() = harness.stop()

    /** Moves (column, row of the car's first cell) -> cells to slide, along its axis. */
    private val levelOneSolution = listOf(Triple(2, 0, -1), Triple(3, 1, -1), Triple(5, 4, -2), Triple(5, 1, 2), Triple(6, 2, 1), Triple(0, 2, 4))

    /**
     * Each car is looked up where it rests when its move comes, so a move names a position left by
     * earlier moves; (2, 0, -1) takes the car at (2, 0) to (1, 0).
     */
    private fun play(moves: List<Triple<Int, Int, Int>>) = moves.forEach { (column, row, cells) ->
        val car = harness.car(column, row)
        val size = harness.boardNode(column, row).size
        // The node's size turns cells into stage pixels; positive values go right or up.
        if (car.orientation == HORIZONTAL) harness.drag(car, cells * size, 0f)
        else harness.drag(car, 0f, cells * size)
    }

    /**
     * Renders 0.7 s after startLevel so the level's fade has ended.
     */
    private fun openLevel(level: Int): SuperCarGame = harness.start().also { it.startLevel(level); harness.run() }

    @Test
    fun gameStartOpensTheMenuWithMusicUnlessSoundIsOff() {
        val game = harness.start()
        assertTrue(game.screen is MenuScreen)
        assertTrue(harness.musicPlaying)

        // Reset by hand because the flag keeps its value from the first game.
        harness.musicPlaying = false
        harness.prefs().putBoolean(SOUND_ENABLING_KEY, false).flush()
        // A second game in the same harness reads the saved setting when it starts.
        harness.start()
        assertFalse(harness.musicPlaying)
    }

    @Test
    fun menuButtonsOpenLevelSelectAndSettingsAndExit() {
        val game = harness.start()
        harness.open("start_scr/PLAY-On.png")
        assertTrue(game.screen is ChooseLevelScreen)
        harness.open("scene_scr/exit.png")
        assertTrue(game.screen is MenuScreen)
        harness.open("start_scr/SETTING1.png")
        assertTrue(game.screen is SettingsScreen)
        harness.open("scene_scr/exit.png")
        assertTrue(game.screen is MenuScreen)
        harness.open("start_scr/EXIT.png")
        assertTrue(harness.exited())
    }

    @Test
    fun levelSelectOpensTheLevelAfterACompletedOneAndKeepsTheRestLocked() {
        harness.prefs().putBoolean(LEVEL_ONE_COMPLETE_KEY, true).flush()
        val game = harness.start()
        game.showChooseLevelScreen()
        harness.run()
        // Level two is open: its lock image is not shown at all.
        assertNull(harness.shown("levels_scr/2Lock.png"))
        // Tapping a locked level leaves the select screen in place.
        harness.open("levels_scr/3Lock.png")
        assertTrue(game.screen is ChooseLevelScreen)
        harness.open("levels_scr/2.png")
        assertTrue(game.screen is LevelScreen)
        assertNotNull(harness.shown("scene_scr/My_car-2.png"))
    }

    @Test
    fun soundIconSavesTheSettingAndStopsOrStartsTheMusic() {
        val game = harness.start()
        game.showSettingsScreen()
        // No frame runs between the taps, yet the second tap finds Sound-Off.png, so the icon has
        // already switched.
        harness.tap("settings_scr/Sound-On.png")
        assertFalse(harness.prefs().getBoolean(SOUND_ENABLING_KEY, true))
        assertFalse(harness.musicPlaying)
        harness.tap("settings_scr/Sound-Off.png")
        assertTrue(harness.prefs().getBoolean(SOUND_ENABLING_KEY, false))
        assertTrue(harness.musicPlaying)
    }

    @Test
    fun solvingLevelOneSavesItAndNextOpensLevelTwo() {
        val game = openLevel(1)
        play(levelOneSolution)
        assertTrue(harness.prefs().getBoolean(LEVEL_ONE_COMPLETE_KEY, false))
        assertEquals("sound/win.mp3", harness.playedSounds.last())
        assertTrue(harness.playedSounds.contains("sound/click.mp3"))
        harness.tap("scene_scr/BG.jpg") // a release after the win does not win again
        assertEquals(1, harness.playedSounds.count { it == "sound/win.mp3" })
        // Eleven frames, 1.1 s of game time, pass before the next-level button is tapped.
        harness.run(1f)
        harness.open("scene_scr/LEVEL-NEXT.png")
        assertNotNull(harness.shown("scene_scr/My_car-2.png"))
    }

    @Test
    fun carsSlideOnlyThroughFreeCellsSnapToTheNearerCellAndRefreshPutsThemBack() {
        val game = openLevel(1)
        // A set of positions, so the comparison ignores the order of the cars.
        val positions = { harness.actors().filterIsInstance<GameObject>().map { it.x to it.y }.toSet() }
        val start = positions()
        val cell = harness.boardNode(0, 0).size
        harness.drag(harness.car(2, 0), 3 * cell, 0f) // (4, 0) is taken: the car stays
        harness.drag(harness.car(2, 0), -3 * cell, 0f) // (0, 0) is taken: the car stops at (1, 0)
        harness.drag(harness.car(1, 0), 0.4f * cell, 0f) // under half a cell: back to (1, 0)
        harness.drag(harness.car(1, 0), 0.6f * cell, 0f) // over half a cell: on to (2, 0)
        assertEquals(start, positions())

        harness.drag(harness.car(2, 0), -cell, 0f)
        // Refresh restores the moved car with no frame run.
        harness.tap("scene_scr/refresh.png")
        assertEquals(start, positions())
        harness.open("scene_scr/exit.png")
        assertTrue(game.screen is ChooseLevelScreen)
    }

    @Test
    fun winningTheLastLevelReturnsToTheMenu() {
        val game = openLevel(5)
        play(listOf(Triple(0, 1, -1), Triple(1, 2, -1), Triple(2, 1, -1), Triple(3, 3, -3), Triple(5, 1, -1), Triple(6, 1, -1), Triple(6, 3, -1),
            Triple(4, 4, 1), Triple(4, 2, 1), Triple(0, 2, 3), Triple(0, 0, 2), Triple(1, 0, -1), Triple(1, 1, -1), Triple(2, 3, -3),
            Triple(3, 2, -2), Triple(4, 3, -1), Triple(5, 4, -3), Triple(4, 2, 1), Triple(6, 2, 1), Triple(1, 2, 3)))
        // No frame runs after the last drag, yet the menu is already the screen.
        assertTrue(game.screen is MenuScreen)
    }
}
