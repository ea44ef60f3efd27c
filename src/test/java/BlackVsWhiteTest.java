/*
 * Starts the BlackVsWhite MIDlet headless in MicroEmulator with an in-memory record store, then
 * drives it by calling commandAction and the canvas's keyPressed directly. The tests run in name
 * order and share one MIDlet, canvas and main menu, so each test starts from whatever the previous
 * one left. current() waits for the display's queued work and waitForComputer() waits for the
 * computer's move thread, so state is read only after both have settled. newGame() starts a game
 * through the menu and then overwrites the board, giving each rules test an exact position.
 */
import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Drives the BlackVsWhite MIDlet as MicroEmulator starts it, one test a job of the game.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BlackVsWhiteTest
{
	static BlackVsWhite midlet;
	static BVWCanvas canvas;
	static List mainMenu;
	
	@BeforeClass
	public static void startMIDlet() throws Exception
	{
		// This polls for up to 10 seconds (100 × 100 ms) until the MIDlet and its display exist.
		// display is only assigned in startApp.
		Headless.main(new String[]{"--usesystemclassloader", "--rms", "memory", "BlackVsWhite"});
		for (int i = 0; i < 100 && (midlet == null || midlet.display == null); i++)
		{
			Thread.sleep(100);
			midlet = (BlackVsWhite) MIDletBridge.getCurrentMIDlet();
		}
		canvas = (BVWCanvas) midlet.canvas;
		mainMenu = (List) current();
	}
	
	/** The screen shown once the display has handled what was asked of it before. */
	static Displayable current() throws Exception
	{
		// The one-element array lets the anonymous Runnable set a flag this thread reads.
		// callSerially runs it after the events already queued, so once it has run, getCurrent
		// reflects earlier setCurrent calls. The wait gives up after about 2 seconds (100 × 20
		// ms).
		final boolean[] handled = new boolean[1];
		midlet.display.callSerially(new Runnable()
		{
			public void run()
			{
				handled[0] = true;
			}
		});
		for (int i = 0; i < 100 && !handled[0]; i++) Thread.sleep(20);
		return midlet.display.getCurrent();
	}
	
	static void choose(List list, int entry)
	{
		list.setSelectedIndex(entry, true);
		// This acts like the select key on an IMPLICIT list. The list passed must be the one
		// commandAction checks, e.g. mainMenu for the main menu branch.
		midlet.commandAction(List.SELECT_COMMAND, list);
	}
	
	static void press(String keys)
	{
		// KEY_NUM0 is the code of '0', so '5' gives KEY_NUM0 + 5, which is KEY_NUM5. Every
		// character must be a digit.
		for (int i = 0; i < keys.length(); i++) canvas.keyPressed(Canvas.KEY_NUM0 + keys.charAt(i) - '0');
	}
	
	/** Waits for the computer's thread to end: its move made, or the final score shown. */
	static void waitForComputer() throws Exception
	{
		for (int i = 0; i < 100 && canvas.AIThread != null && ((Thread) canvas.AIThread).isAlive(); i++) Thread.sleep(100);
	}
	
	/** Starts a game with the settings' encoding, then lays out the board from its first rows: '.', 'w' and 'b'. */
	static void newGame(int difficulty, String rows) throws Exception
	{
		// Waiting first keeps a computer move from the previous game from landing on the board
		// being laid out.
		waitForComputer();
		midlet.difficulty = difficulty;
		choose(mainMenu, 0);
		// The layout is row-major: index i goes to row i / 9, column i % 9, so i = 13 fills
		// board[1][4]. '.', 'w' and 'b' become 0, 1 and 2, and every square past the string's end
		// is emptied. With rows null, the layout from startGame is kept.
		for (int i = 0; rows != null && i < 81; i++) canvas.board[i / 9][i % 9] = (byte) (i < rows.length() ? ".wb".indexOf(rows.charAt(i)) : 0);
	}
	
	static String formText(Form form)
	{
		String text = "";
		for (int i = 0; i < form.size(); i++) text += ((StringItem) form.get(i)).getText();
		return text;
	}
	
	static void closeScoreForm() throws Exception
	{
		// The score form's OK command is the private field MyOk, read by reflection and sent with
		// the form as its source.
		java.lang.reflect.Field ok = BlackVsWhite.class.getDeclaredField("MyOk");
		ok.setAccessible(true);
		midlet.commandAction((Command) ok.get(midlet), current());
	}
	
	@Test
	public void test1StartShowsMainMenuWithSettings() throws Exception
	{
		assertEquals(5, mainMenu.size());
		assertEquals("New game", mainMenu.getString(0));
		assertSame(mainMenu, current());
		midlet.commandAction(midlet.settingsCommand, mainMenu);
		assertNotSame(mainMenu, current());
		midlet.commandAction(midlet.ok, current());
		assertSame(mainMenu, current());
	}
	
	@Test
	public void test2SettingsChangeLabelsAndNextGame() throws Exception
	{
		String[] t = canvas.langT;
		midlet.commandAction(midlet.settingsCommand, mainMenu);
		List settings = (List) current();
		assertEquals(t[9] + t[10] + t[13], settings.getString(0) + settings.getString(1) + settings.getString(2));
		// The asserts trace the encoding. Entry 0 switches the tens digit between 1 and 2, entry 1
		// steps the units digit through six values, and entry 2 flips the sign, so -22 after five
		// more steps is -21 again, then 21, then 11.
		assertEquals(-11, midlet.difficulty);
		choose(settings, 0);
		assertEquals(t[8], settings.getString(0));
		assertEquals(-21, midlet.difficulty); // Random order gives random placement
		choose(settings, 1);
		assertEquals("2" + t[11], settings.getString(1));
		assertEquals(-22, midlet.difficulty);
		for (int i = 0; i < 5; i++) choose(settings, 1);
		assertEquals(t[10], settings.getString(1));
		choose(settings, 2);
		assertEquals(t[12], settings.getString(2));
		assertEquals(21, midlet.difficulty);
		choose(settings, 0);
		assertEquals(11, midlet.difficulty);
		midlet.commandAction(midlet.ok, settings);
		choose(mainMenu, 0);
		assertEquals(2, canvas.humanColour);
		assertEquals(2, canvas.board[8][8]);
		assertEquals(1, canvas.board[0][0]);
		assertEquals(2, canvas.Black + canvas.White);
	}
	
	@Test
	public void test3NewGameLaysOutCounters() throws Exception
	{
		newGame(16, null);
		assertSame(canvas, current());
		assertEquals(2, canvas.humanColour);
		// With six a side, black sits in the bottom-right corner and white on the mirrored
		// squares, (r, c) to (8 - r, 8 - c).
		int[][] black = {{8, 8}, {7, 7}, {8, 7}, {7, 8}, {6, 6}, {5, 5}};
		for (int i = 0; i < 6; i++)
		{
			assertEquals(2, canvas.board[black[i][0]][black[i][1]]);
			assertEquals(1, canvas.board[8 - black[i][0]][8 - black[i][1]]);
		}
		assertEquals(12, canvas.Black + canvas.White);
		
		newGame(-23, null);
		assertEquals(1, canvas.humanColour);
		// The units digit is the count a side (21 gave one each, 16 six each), and a negative
		// difficulty gives the human colour 1.
		assertEquals(3, canvas.Black);
		assertEquals(3, canvas.White);
		assertEquals(1, canvas.board[canvas.SelectY][canvas.SelectX]);
	}
	
	@Test
	public void test4HumanMoves() throws Exception
	{
		newGame(11, "w........" + "........." + "........." + "........." + "....b..w.");
		canvas.SelectX = 4;
		canvas.SelectY = 4;
		press("5665"); // Jump two squares right, converting the white neighbour
		assertEquals(0, canvas.board[4][4]);
		assertEquals(2, canvas.board[4][6]);
		assertEquals(2, canvas.board[4][7]);
		waitForComputer();
		
		press("525"); // Copy one square up
		assertEquals(2, canvas.board[3][6]);
		assertEquals(2, canvas.board[4][6]);
		waitForComputer();
		
		byte[] before = Arrays.copyOf(canvas.saveGame(null), 81);
		press("585"); // An occupied square while a counter is selected
		assertEquals(-1, canvas.SelectedX);
		assertArrayEquals(before, Arrays.copyOf(canvas.saveGame(null), 81));
		// presentTurn holds the colour to move, so the refused move cost the human no turn.
		assertEquals(canvas.humanColour, canvas.presentTurn);
		
		press("685"); // An empty square next to one's own counter
		assertEquals(2, canvas.board[5][7]);
		waitForComputer();
	}
	
	@Test
	public void test5ComputerMovesAndCaptures() throws Exception
	{
		newGame(11, "w..b....." + "...b....." + "...b....." + "........b");
		canvas.SelectY = 3;
		press("25");
		assertEquals(1, canvas.presentTurn);
		waitForComputer();
		// The jump that converts three beats every copy.
		assertEquals(0, canvas.board[0][0]);
		assertEquals(1, canvas.board[1][2]);
		assertEquals(1, canvas.board[0][3]);
		assertEquals(1, canvas.board[1][3]);
		assertEquals(1, canvas.board[2][3]);
		assertEquals(2, canvas.presentTurn);
	}
	
	@Test
	public void test6GameEndsWithFinalScore() throws Exception
	{
		newGame(11, "wbb......" + "bbb......" + "bbb......");
		canvas.SelectX = 2;
		canvas.SelectY = 2;
		press("65");
		// The copy leaves white at [0][0] boxed in by the full 3×3 block, with every copy and jump
		// square taken. Black then fills all 80 other squares.
		assertEquals(10, canvas.presentTurn);
		assertEquals(80, canvas.Black);
		waitForComputer();
		String text = formText((Form) current());
		assertTrue(text.indexOf(canvas.langT[4] + "80") >= 0);
		assertTrue(text.indexOf(canvas.langT[5] + "1") >= 0);
		assertTrue(text.endsWith(canvas.langT[6]));
		closeScoreForm();
		assertSame(mainMenu, current());
		choose(mainMenu, 1); // Continue with no game on
		// BSMenu acts on Continue only while gameOn is set, so the menu stays current.
		assertSame(mainMenu, current());
	}
	
	@Test
	public void test7MenuPausesAndContinues() throws Exception
	{
		newGame(11, null);
		canvas.keyPressed(-21);
		assertTrue(canvas.paused);
		assertSame(mainMenu, current());
		choose(mainMenu, 1);
		assertFalse(canvas.paused);
		assertSame(canvas, current());
	}
	
	@Test
	public void test8SaveAndLoad() throws Exception
	{
		// No save exists yet: this is the first test to choose Save game, and the record store
		// lives in memory, so opening it throws and an Alert is shown.
		choose(mainMenu, 3);
		assertTrue(current() instanceof Alert);
		
		newGame(-12, null);
		press("2"); // The computer opens as black
		waitForComputer();
		canvas.keyPressed(-21);
		choose(mainMenu, 2);
		choose(mainMenu, 1);
		press("65");
		waitForComputer();
		byte[] saved = canvas.saveGame(null);
		canvas.keyPressed(-21);
		choose(mainMenu, 2); // Saving again replaces the first save
		choose(mainMenu, 1);
		press("885");
		waitForComputer();
		canvas.keyPressed(-21);
		choose(mainMenu, 3);
		assertSame(canvas, current());
		// The load matches the second save and not the first, which shows the second save replaced
		// record 1.
		assertArrayEquals(saved, canvas.saveGame(null));
		assertEquals(1, canvas.presentTurn);
	}
	
	@Test
	public void test9RulesJumpOnlyMoveAndComputerEndsGame() throws Exception
	{
		newGame(11, "wbb......" + "bb......." + "bbb......");
		assertTrue(canvas.LegalMove(1)); // Only the jump to [1][2] is left
		canvas.board[1][2] = 2;
		assertFalse(canvas.LegalMove(1));
		
		// The computer's capture leaves black with no move, so every empty square goes to white.
		newGame(11, "........." + "........." + "........." + "........." + "........." + "........." + "......w.." + "........." + "........b");
		press("25");
		waitForComputer();
		assertEquals(81, canvas.White);
		// langT[7] ends the form when white holds the board, where langT[6] ended it in test6.
		assertTrue(formText((Form) current()).endsWith(canvas.langT[7]));
		closeScoreForm();
	}
}
