/*
 * Builds a test level by placing a fixed list of tiles, pickups, hazards, platforms and spawn
 * points on a grid. Initialize runs the base Level setup and then calls addBlock once per cell,
 * passing a one-character type code, a grid column and a grid row. addBlock halves the column to
 * get world x and uses the row as y unchanged. It then creates the element that matches the code,
 * gives it a sprite and shape, and hands it to addElement. Only the arguments of each call decide
 * what a cell becomes and where it goes.
 */
package res.levels;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.BodyType;

import plar.core.Common;
import plar.core.ElementSpawnPoint;
import plar.core.Level;

import res.elements.Ammo;
import res.elements.Block;
import res.elements.Health;
import res.elements.Platform;
import res.elements.Thorn;

/**
 * Level subclass whose whole content is set up in Initialize; the constructor only fills in the
 * description.
 */
public class Level0 extends Level implements Runnable {
	int tile = 45;
	int i;

	public Level0() {
		description = "It's a level test";
	}
	/**
	 * Lays out the level row by row, and addBlock does all conversion to world coordinates, so
	 * editing the map means editing these calls. The base Level setup runs first, before any
	 * addElement call made below.
	 */
	public void Initialize() {
		super.Initialize();
		i = 0;
// Row 0 starts with the "A" corner at column 1 and continues with "x" middle tiles. The "B" corner
// that closes the row is at column 141, which addBlock halves to x = 70.5.
addBlock("A", 1.0f, 0.0f);
addBlock("x", 2.0f, 0.0f);
addBlock("x", 3.0f, 0.0f);
addBlock("x", 4.0f, 0.0f);
addBlock("x", 5.0f, 0.0f);
addBlock("x", 6.0f, 0.0f);
addBlock("x", 7.0f, 0.0f);
addBlock("x", 8.0f, 0.0f);
addBlock("x", 9.0f, 0.0f);
addBlock("x", 10.0f, 0.0f);
addBlock("x", 11.0f, 0.0f);
addBlock("x", 12.0f, 0.0f);
addBlock("x", 13.0f, 0.0f);
addBlock("x", 14.0f, 0.0f);
addBlock("x", 15.0f, 0.0f);
addBlock("x", 16.0f, 0.0f);
addBlock("x", 17.0f, 0.0f);
addBlock("x", 18.0f, 0.0f);
addBlock("x", 19.0f, 0.0f);
addBlock("x", 20.0f, 0.0f);
addBlock("x", 21.0f, 0.0f);
addBlock("x", 22.0f, 0.0f);
addBlock("x", 23.0f, 0.0f);
addBlock("x", 24.0f, 0.0f);
addBlock("x", 25.0f, 0.0f);
addBlock("x", 26.0f, 0.0f);
addBlock("x", 27.0f, 0.0f);
addBlock("x", 28.0f, 0.0f);
addBlock("x", 29.0f, 0.0f);
addBlock("x", 30.0f, 0.0f);
addBlock("x", 31.0f, 0.0f);
addBlock("x", 32.0f, 0.0f);
addBlock("x", 33.0f, 0.0f);
addBlock("x", 34.0f, 0.0f);
addBlock("x", 35.0f, 0.0f);
addBlock("x", 36.0f, 0.0f);
addBlock("x", 37.0f, 0.0f);
addBlock("x", 15.0f, 0.0f);
addBlock("x", 16.0f, 0.0f);
addBlock("x", 17.0f, 0.0f);
addBlock("x", 18.0f, 0.0f);
addBlock("x", 19.0f, 0.0f);
addBlock("x", 20.0f, 0.0f);
addBlock("x", 21.0f, 0.0f);
addBlock("x", 22.0f, 0.0f);
addBlock("x", 23.0f, 0.0f);
addBlock("x", 24.0f, 0.0f);
addBlock("x", 25.0f, 0.0f);
addBlock("x", 26.0f, 0.0f);
addBlock("x", 27.0f, 0.0f);
addBlock("x", 28.0f, 0.0f);
addBlock("x", 29.0f, 0.0f);
addBlock("x", 30.0f, 0.0f);
addBlock("x", 31.0f, 0.0f);
addBlock("x", 32.0f, 0.0f);
addBlock("x", 33.0f, 0.0f);
addBlock("x", 34.0f, 0.0f);
addBlock("x", 35.0f, 0.0f);
addBlock("x", 36.0f, 0.0f);
addBlock("x", 37.0f, 0.0f);
addBlock("B", 141.0f, 0.0f);
// Column 141 gets a "|" piece on every row from 1 to 17, and column 1 gets one on rows 1 to 5,
// forming side walls at x = 70.5 and x = 0.5. The other cells of each row are listed between them
// in ascending column order.
addBlock("|", 1.0f, 1.0f);
addBlock("|", 141.0f, 1.0f);
addBlock("|", 1.0f, 2.0f);
// An "S" cell creates an ElementSpawnPoint at the halved column, here (1.5, 2). The Block that
// addBlock also builds for this code is never added to the level.
addBlock("S", 3.0f, 2.0f);
addBlock("|", 141.0f, 2.0f);
addBlock("|", 1.0f, 3.0f);
addBlock("S", 130.0f, 3.0f);
addBlock("|", 141.0f, 3.0f);
addBlock("|", 1.0f, 4.0f);
addBlock("|", 141.0f, 4.0f);
addBlock("|", 1.0f, 5.0f);
// "a" and "h" cells place Ammo and Health pickups using the same halving, so column 43 lands at x
// = 21.5.
addBlock("a", 8.0f, 5.0f);
addBlock("h", 43.0f, 5.0f);
addBlock("|", 141.0f, 5.0f);
// Row 6 is a second long ledge: "C" at column 1 and "B" at 21 bracket the first run of "x" tiles,
// then "A" at 30 starts a run that ends with the "]" piece at 61.
addBlock("C", 1.0f, 6.0f);
addBlock("x", 2.0f, 6.0f);
addBlock("x", 3.0f, 6.0f);
addBlock("x", 4.0f, 6.0f);
addBlock("x", 5.0f, 6.0f);
addBlock("x", 6.0f, 6.0f);
addBlock("x", 7.0f, 6.0f);
addBlock("x", 8.0f, 6.0f);
addBlock("x", 9.0f, 6.0f);
addBlock("x", 10.0f, 6.0f);
addBlock("x", 11.0f, 6.0f);
addBlock("x", 12.0f, 6.0f);
addBlock("x", 13.0f, 6.0f);
addBlock("x", 14.0f, 6.0f);
addBlock("x", 15.0f, 6.0f);
addBlock("x", 16.0f, 6.0f);
addBlock("x", 17.0f, 6.0f);
addBlock("x", 18.0f, 6.0f);
addBlock("x", 19.0f, 6.0f);
addBlock("x", 20.0f, 6.0f);
addBlock("B", 21.0f, 6.0f);
addBlock("A", 30.0f, 6.0f);
addBlock("x", 31.0f, 6.0f);
addBlock("x", 32.0f, 6.0f);
addBlock("x", 33.0f, 6.0f);
addBlock("x", 34.0f, 6.0f);
addBlock("x", 35.0f, 6.0f);
addBlock("x", 36.0f, 6.0f);
addBlock("x", 37.0f, 6.0f);
addBlock("x", 38.0f, 6.0f);
addBlock("x", 39.0f, 6.0f);
addBlock("x", 40.0f, 6.0f);
addBlock("x", 41.0f, 6.0f);
addBlock("x", 42.0f, 6.0f);
addBlock("x", 43.0f, 6.0f);
addBlock("x", 44.0f, 6.0f);
addBlock("x", 45.0f, 6.0f);
addBlock("x", 46.0f, 6.0f);
addBlock("x", 47.0f, 6.0f);
addBlock("x", 48.0f, 6.0f);
addBlock("x", 49.0f, 6.0f);
addBlock("x", 50.0f, 6.0f);
addBlock("x", 51.0f, 6.0f);
addBlock("x", 52.0f, 6.0f);
addBlock("x", 53.0f, 6.0f);
addBlock("x", 54.0f, 6.0f);
addBlock("x", 55.0f, 6.0f);
addBlock("x", 56.0f, 6.0f);
addBlock("x", 57.0f, 6.0f);
addBlock("x", 58.0f, 6.0f);
addBlock("x", 59.0f, 6.0f);
addBlock("x", 60.0f, 6.0f);
addBlock("]", 61.0f, 6.0f);
addBlock("h", 122.0f, 6.0f);
addBlock("a", 137.0f, 6.0f);
addBlock("a", 138.0f, 6.0f);
addBlock("a", 139.0f, 6.0f);
addBlock("|", 141.0f, 6.0f);
addBlock("|", 21.0f, 7.0f);
addBlock("|", 30.0f, 7.0f);
// The "[" "x" "]" triples here form a diagonal: columns 61 to 63 on row 7, 63 to 65 on row 8, 65
// to 67 on row 9. Each step is two columns (one world unit) further along x and one row further
// along y.
addBlock("[", 61.0f, 7.0f);
addBlock("x", 62.0f, 7.0f);
addBlock("]", 63.0f, 7.0f);
addBlock("[", 118.0f, 7.0f);
addBlock("x", 119.0f, 7.0f);
addBlock("x", 120.0f, 7.0f);
addBlock("x", 121.0f, 7.0f);
addBlock("x", 122.0f, 7.0f);
addBlock("x", 123.0f, 7.0f);
addBlock("x", 124.0f, 7.0f);
addBlock("x", 125.0f, 7.0f);
addBlock("x", 126.0f, 7.0f);
addBlock("x", 127.0f, 7.0f);
addBlock("x", 128.0f, 7.0f);
addBlock("x", 129.0f, 7.0f);
addBlock("x", 130.0f, 7.0f);
addBlock("x", 131.0f, 7.0f);
addBlock("x", 132.0f, 7.0f);
addBlock("x", 133.0f, 7.0f);
addBlock("x", 134.0f, 7.0f);
addBlock("x", 135.0f, 7.0f);
addBlock("x", 136.0f, 7.0f);
addBlock("x", 137.0f, 7.0f);
addBlock("x", 138.0f, 7.0f);
addBlock("x", 139.0f, 7.0f);
addBlock("x", 140.0f, 7.0f);
addBlock("|", 141.0f, 7.0f);
addBlock("|", 21.0f, 8.0f);
addBlock("|", 30.0f, 8.0f);
addBlock("[", 63.0f, 8.0f);
addBlock("x", 64.0f, 8.0f);
addBlock("]", 65.0f, 8.0f);
addBlock("h", 86.0f, 8.0f);
addBlock("[", 116.0f, 8.0f);
addBlock("x", 117.0f, 8.0f);
addBlock("]", 118.0f, 8.0f);
addBlock("|", 141.0f, 8.0f);
addBlock("|", 21.0f, 9.0f);
addBlock("|", 30.0f, 9.0f);
addBlock("S", 38.0f, 9.0f);
addBlock("a", 44.0f, 9.0f);
addBlock("[", 65.0f, 9.0f);
addBlock("x", 66.0f, 9.0f);
addBlock("]", 67.0f, 9.0f);
// "~" cells create Platform elements every fourth column, so columns 78 to 94 give x = 39, 41, 43,
// 45 and 47, two units apart.
addBlock("~", 78.0f, 9.0f);
addBlock("~", 82.0f, 9.0f);
addBlock("~", 86.0f, 9.0f);
addBlock("~", 90.0f, 9.0f);
addBlock("~", 94.0f, 9.0f);
addBlock("[", 114.0f, 9.0f);
addBlock("x", 115.0f, 9.0f);
addBlock("]", 116.0f, 9.0f);
addBlock("|", 141.0f, 9.0f);
addBlock("|", 21.0f, 10.0f);
addBlock("|", 30.0f, 10.0f);
addBlock("[", 43.0f, 10.0f);
addBlock("x", 44.0f, 10.0f);
addBlock("]", 45.0f, 10.0f);
addBlock("[", 66.0f, 10.0f);
addBlock("x", 67.0f, 10.0f);
addBlock("x", 68.0f, 10.0f);
addBlock("x", 69.0f, 10.0f);
addBlock("x", 70.0f, 10.0f);
addBlock("]", 71.0f, 10.0f);
addBlock("[", 72.0f, 10.0f);
addBlock("x", 73.0f, 10.0f);
addBlock("]", 74.0f, 10.0f);
addBlock("[", 111.0f, 10.0f);
addBlock("x", 112.0f, 10.0f);
addBlock("]", 113.0f, 10.0f);
addBlock("h", 139.0f, 10.0f);
addBlock("a", 140.0f, 10.0f);
addBlock("|", 141.0f, 10.0f);
addBlock("|", 21.0f, 11.0f);
addBlock("|", 30.0f, 11.0f);
addBlock("[", 36.0f, 11.0f);
addBlock("x", 37.0f, 11.0f);
addBlock("x", 38.0f, 11.0f);
addBlock("x", 39.0f, 11.0f);
addBlock("]", 40.0f, 11.0f);
addBlock("[", 99.0f, 11.0f);
addBlock("x", 100.0f, 11.0f);
addBlock("x", 101.0f, 11.0f);
addBlock("x", 102.0f, 11.0f);
addBlock("x", 103.0f, 11.0f);
addBlock("x", 104.0f, 11.0f);
addBlock("x", 105.0f, 11.0f);
addBlock("x", 106.0f, 11.0f);
addBlock("x", 107.0f, 11.0f);
addBlock("]", 108.0f, 11.0f);
addBlock("[", 138.0f, 11.0f);
addBlock("x", 139.0f, 11.0f);
addBlock("x", 140.0f, 11.0f);
addBlock("|", 141.0f, 11.0f);
addBlock("|", 21.0f, 12.0f);
addBlock("|", 141.0f, 12.0f);
addBlock("|", 21.0f, 13.0f);
addBlock("a", 94.0f, 13.0f);
addBlock("[", 95.0f, 13.0f);
addBlock("x", 96.0f, 13.0f);
addBlock("x", 97.0f, 13.0f);
addBlock("]", 98.0f, 13.0f);
addBlock("|", 141.0f, 13.0f);
addBlock("|", 21.0f, 14.0f);
// This ammo pickup sits on row 15 although it is listed among the row 14 cells; placement depends
// only on the arguments, not on where the call appears.
addBlock("a", 35.0f, 15.0f);
addBlock("[", 93.0f, 14.0f);
addBlock("x", 94.0f, 14.0f);
addBlock("]", 95.0f, 14.0f);
addBlock("[", 131.0f, 14.0f);
addBlock("x", 132.0f, 14.0f);
addBlock("x", 133.0f, 14.0f);
addBlock("x", 134.0f, 14.0f);
addBlock("]", 135.0f, 14.0f);
addBlock("|", 141.0f, 14.0f);
addBlock("|", 21.0f, 15.0f);
addBlock("[", 46.0f, 15.0f);
addBlock("x", 47.0f, 15.0f);
addBlock("x", 48.0f, 15.0f);
addBlock("]", 49.0f, 15.0f);
addBlock("[", 54.0f, 15.0f);
addBlock("x", 55.0f, 15.0f);
addBlock("x", 56.0f, 15.0f);
addBlock("x", 57.0f, 15.0f);
addBlock("x", 58.0f, 15.0f);
addBlock("x", 59.0f, 15.0f);
addBlock("x", 60.0f, 15.0f);
addBlock("x", 61.0f, 15.0f);
addBlock("x", 62.0f, 15.0f);
addBlock("x", 63.0f, 15.0f);
addBlock("x", 64.0f, 15.0f);
addBlock("]", 65.0f, 15.0f);
addBlock("~", 68.0f, 15.0f);
addBlock("|", 141.0f, 15.0f);
addBlock("|", 21.0f, 16.0f);
addBlock("x", 22.0f, 16.0f);
addBlock("]", 23.0f, 16.0f);
addBlock("[", 41.0f, 16.0f);
addBlock("x", 42.0f, 16.0f);
addBlock("x", 43.0f, 16.0f);
addBlock("x", 44.0f, 16.0f);
addBlock("x", 45.0f, 16.0f);
addBlock("x", 46.0f, 16.0f);
addBlock("x", 47.0f, 16.0f);
addBlock("x", 48.0f, 16.0f);
addBlock("]", 49.0f, 16.0f);
addBlock("h", 140.0f, 16.0f);
addBlock("|", 141.0f, 16.0f);
// Row 17 is the long lower ledge, running from the "D" piece at column 21 out to column 141. Runs
// of "^" cells fill the gaps between each "]" end and the next "[" start.
addBlock("D", 21.0f, 17.0f);
addBlock("x", 22.0f, 17.0f);
addBlock("x", 23.0f, 17.0f);
addBlock("x", 24.0f, 17.0f);
addBlock("x", 25.0f, 17.0f);
addBlock("x", 26.0f, 17.0f);
addBlock("x", 27.0f, 17.0f);
addBlock("x", 28.0f, 17.0f);
addBlock("x", 29.0f, 17.0f);
addBlock("x", 30.0f, 17.0f);
addBlock("x", 31.0f, 17.0f);
addBlock("x", 32.0f, 17.0f);
addBlock("x", 33.0f, 17.0f);
addBlock("x", 34.0f, 17.0f);
addBlock("x", 35.0f, 17.0f);
addBlock("x", 36.0f, 17.0f);
addBlock("x", 37.0f, 17.0f);
addBlock("x", 38.0f, 17.0f);
addBlock("x", 39.0f, 17.0f);
addBlock("x", 40.0f, 17.0f);
addBlock("x", 41.0f, 17.0f);
addBlock("x", 42.0f, 17.0f);
addBlock("x", 43.0f, 17.0f);
addBlock("x", 44.0f, 17.0f);
addBlock("x", 45.0f, 17.0f);
addBlock("x", 46.0f, 17.0f);
addBlock("x", 47.0f, 17.0f);
addBlock("x", 48.0f, 17.0f);
addBlock("]", 49.0f, 17.0f);
addBlock("[", 70.0f, 17.0f);
addBlock("x", 71.0f, 17.0f);
addBlock("x", 72.0f, 17.0f);
addBlock("x", 73.0f, 17.0f);
addBlock("x", 74.0f, 17.0f);
addBlock("x", 75.0f, 17.0f);
addBlock("x", 76.0f, 17.0f);
addBlock("x", 77.0f, 17.0f);
addBlock("x", 78.0f, 17.0f);
addBlock("]", 79.0f, 17.0f);
// "^" cells become Thorn elements; the Block built for them is not added.
addBlock("^", 80.0f, 17.0f);
addBlock("^", 81.0f, 17.0f);
addBlock("[", 82.0f, 17.0f);
addBlock("x", 83.0f, 17.0f);
addBlock("x", 84.0f, 17.0f);
addBlock("x", 85.0f, 17.0f);
addBlock("x", 86.0f, 17.0f);
addBlock("x", 87.0f, 17.0f);
addBlock("x", 88.0f, 17.0f);
addBlock("x", 89.0f, 17.0f);
addBlock("x", 90.0f, 17.0f);
addBlock("x", 91.0f, 17.0f);
addBlock("x", 92.0f, 17.0f);
addBlock("x", 93.0f, 17.0f);
addBlock("x", 94.0f, 17.0f);
addBlock("x", 95.0f, 17.0f);
addBlock("]", 96.0f, 17.0f);
addBlock("^", 97.0f, 17.0f);
addBlock("^", 98.0f, 17.0f);
addBlock("^", 99.0f, 17.0f);
addBlock("^", 100.0f, 17.0f);
addBlock("^", 101.0f, 17.0f);
addBlock("^", 102.0f, 17.0f);
addBlock("^", 103.0f, 17.0f);
addBlock("[", 104.0f, 17.0f);
addBlock("x", 105.0f, 17.0f);
addBlock("x", 106.0f, 17.0f);
addBlock("x", 107.0f, 17.0f);
addBlock("x", 108.0f, 17.0f);
addBlock("x", 109.0f, 17.0f);
addBlock("x", 110.0f, 17.0f);
addBlock("x", 111.0f, 17.0f);
addBlock("x", 112.0f, 17.0f);
addBlock("]", 113.0f, 17.0f);
addBlock("^", 114.0f, 17.0f);
addBlock("^", 115.0f, 17.0f);
addBlock("^", 116.0f, 17.0f);
addBlock("[", 117.0f, 17.0f);
addBlock("x", 118.0f, 17.0f);
addBlock("x", 119.0f, 17.0f);
addBlock("x", 120.0f, 17.0f);
addBlock("x", 121.0f, 17.0f);
addBlock("x", 122.0f, 17.0f);
addBlock("x", 123.0f, 17.0f);
addBlock("x", 124.0f, 17.0f);
addBlock("x", 125.0f, 17.0f);
addBlock("]", 126.0f, 17.0f);
addBlock("^", 127.0f, 17.0f);
addBlock("^", 128.0f, 17.0f);
addBlock("^", 129.0f, 17.0f);
addBlock("^", 130.0f, 17.0f);
addBlock("^", 131.0f, 17.0f);
addBlock("^", 132.0f, 17.0f);
addBlock("^", 133.0f, 17.0f);
addBlock("^", 134.0f, 17.0f);
addBlock("^", 135.0f, 17.0f);
addBlock("^", 136.0f, 17.0f);
addBlock("^", 137.0f, 17.0f);
addBlock("^", 138.0f, 17.0f);
addBlock("[", 139.0f, 17.0f);
addBlock("x", 140.0f, 17.0f);
addBlock("|", 141.0f, 17.0f);
// Columns 49 and 70 continue down from row 17 through rows 18 and 19 and end at row 20 with the
// "C" and "D" pieces. Together they enclose a pit whose floor, columns 50 to 69, is made entirely
// of "^" cells.
addBlock("|", 49.0f, 18.0f);
addBlock("|", 70.0f, 18.0f);
addBlock("|", 49.0f, 19.0f);
addBlock("|", 70.0f, 19.0f);
addBlock("C", 49.0f, 20.0f);
addBlock("^", 50.0f, 20.0f);
addBlock("^", 51.0f, 20.0f);
addBlock("^", 52.0f, 20.0f);
addBlock("^", 53.0f, 20.0f);
addBlock("^", 54.0f, 20.0f);
addBlock("^", 55.0f, 20.0f);
addBlock("^", 56.0f, 20.0f);
addBlock("^", 57.0f, 20.0f);
addBlock("^", 58.0f, 20.0f);
addBlock("^", 59.0f, 20.0f);
addBlock("^", 60.0f, 20.0f);
addBlock("^", 61.0f, 20.0f);
addBlock("^", 62.0f, 20.0f);
addBlock("^", 63.0f, 20.0f);
addBlock("^", 64.0f, 20.0f);
addBlock("^", 65.0f, 20.0f);
addBlock("^", 66.0f, 20.0f);
addBlock("^", 67.0f, 20.0f);
addBlock("^", 68.0f, 20.0f);
addBlock("^", 69.0f, 20.0f);
addBlock("D", 70.0f, 20.0f);
// "b" boxes use the fractional rows 6.5 and 16.5. Because y is used as given, half rows are
// allowed, and addBlock gives these boxes a 0.5 by 0.5 shape instead of the default 0.5 by 1.
addBlock("b", 121.0f, 6.5f);
addBlock("b", 85.0f, 16.5f);
addBlock("b", 93.0f, 16.5f);
	// Logs completion through Common.info once the last cell has been added.
	Common.info(7, "level.init () fine");
	}
	
	/**
	 * Maps one grid cell to an element: x is px / 2 and y is py, so column 141 on row 17 becomes
	 * (70.5, 17). A Block with a 0.5 by 1 box is always built first. The tile codes configure and
	 * add that Block, while "S", "a", "h", "^" and "~" build their own element and leave it
	 * unadded. An unrecognised code adds nothing.
	 */
	public void addBlock(String type, float px, float py) {
		Block b = new Block();
		// generic things
		b.setPosition(px / 2, py);
		b.setBoxShape(0.5f , 1);
		
		// specific parameter
		//   Static block set
		if (type == "x") {
			b.setStaticSprite("res/elements/block/blockm.png");
			addElement(b);
		}
		if (type == "y") {
			b.setStaticSprite("res/elements/block/blockm.png");
			b.bodydef.type = BodyType.DYNAMIC;
		}
		if (type == "b") {
			// Replaces the 0.5 by 1 box set above with a half-height one.
			b.setBoxShape(0.5f , 0.5f);
			b.setStaticSprite("res/elements/boxino.png");
			addElement(b);
		}
		if (type == "S") {
			// The spawn point gets its own position with the same halving; b is not passed to
			// addElement in this branch.
			ElementSpawnPoint s = new ElementSpawnPoint();
			s.setPosition(px / 2, py);
			addElement(s);
		}		//   Left segment of the block
		if (type == "[") {
			b.setStaticSprite("res/elements/block/blockl.png");
			addElement(b);
		}
		//   Right segment of the block
		if (type == "]") {
			b.setStaticSprite("res/elements/block/blockr.png");
			addElement(b);
		}
		//   Vertical segment of the block
		if (type == "|") {
			b.setStaticSprite("res/elements/block/blockcr.png");
			addElement(b);
		}
		//   Top left segment
		if (type == "A") {
			b.setStaticSprite("res/elements/block/blockctl.png");
			addElement(b);
		}
		//      Top right segment
		if (type == "B") {
			b.setStaticSprite("res/elements/block/blockctr.png");
			addElement(b);
		}
		if (type == "C") {
			b.setStaticSprite("res/elements/block/blockcbr.png");
			addElement(b);
		}
		if (type == "D") {
			b.setStaticSprite("res/elements/block/blockcbl.png");
			addElement(b);
		}
		if (type == "a") {
			Ammo a = new Ammo();
			a.setStaticSprite("res/elements/gun.png");
			a.setPosition(px / 2, py);
			addElement(a);
		}
		if (type == "h") {
			Health a = new Health();
			a.setStaticSprite("res/elements/h.png");
			a.setPosition(px / 2, py);
			addElement(a);
		}
		if (type == "^") {
			Thorn a = new Thorn();
			a.setStaticSprite("res/elements/triangle.png");
			a.setPosition(px / 2, py);
			addElement(a);
		}
		if (type == "~") {
			Platform a = new Platform();
			a.setStaticSprite("res/elements/elevator.png");
			// Sets the y offset of the platform's first sprite entry to -0.08. This comes after
			// setStaticSprite, like the other offset write in this method.
			a.getCurrentSpriteSet().get(0).offsety = -0.08f;
			a.setPosition(px / 2, py);
			a.setBoxShape(1.5f , 0.2f);
			// centralPosition is the same point as the start position, for example (39, 9) for
			// column 78 on row 9.
			a.centralPosition = new Vec2(px / 2, py);
			addElement(a);
		}
		
		// Runs for every code after the branches, so each Block added above has its first sprite
		// entry's y offset set to -0.2. Blocks that were never added get this write too.
		b.getCurrentSpriteSet().get(0).offsety = -0.2f;	
	}
}
