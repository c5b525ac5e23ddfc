/*
 * Builds a 24 by 24 int grid: init scatters random walls and marks the start cell, then makeMaze
 * walks depth-first over cells two steps apart, blanking each cell it reaches and the cell
 * between. The grid, visit marks, cur and the path stack are shared fields, so init must run
 * before makeMaze. createCenters fixes four points, and clearAround blanks the 3 by 3 block around
 * a point.
 */
package com.zalvovan.view.stages.map;

import com.zalvovan.view.stages.findload.astar.Coord;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Stack;

public class MapHelper {
	/**
	 * Moves of exactly two cells, so from (0,0) the walk lands only on cells whose coordinates are
	 * both even, and the cell in between becomes the passage.
	 */
	int[][] adj = new int[][] { { 0, 2 }, { 0, -2 }, { 2, 0 }, { -2, 0 } };
	int len = 24;
	int wid = 24;
	int[][] maze;
	boolean[][] visit;
	int wall = 2;
	int blank = 0;
	Node start = new Node(0, 0);
	Node cur;
	Node next;
	/**
	 * Nodes from the start to cur; popping it backtracks the walk.
	 */
	Stack<Node> path = new Stack<Node>();
	public final List<Coord> centers = new ArrayList<Coord>(4);
	Random random;

	class Node {
		int x;
		int y;

		public Node() {
		}

		public Node(int x, int y) {
			this.x = x;
			this.y = y;
		}

		@Override
		public String toString() {
			return "Node [x=" + x + ", y=" + y + "]";
		}
	}

	public void init(Random random) {
		this.random = random;
		maze = new int[len][wid];
		visit = new boolean[len][wid];
		for (int i = 0; i < len; i++) {
			for (int j = 0; j < wid; j++) {
				// nextInt(128) gives 0 to 127, so 27 of 128 values (101 to 127) make a wall; other
				// cells keep the default 0, which equals blank.
				int next = random.nextInt(128);
				if (next > 100) {
					maze[i][j] = wall;
				}
				visit[i][j] = false;
			}
		}
		visit[start.x][start.y] = true;
		maze[start.x][start.y] = blank;
		cur = start;
	}

	public int[][] makeMaze() {
		// The loop ends when backtracking empties the stack; by then every even-coordinate cell
		// has been visited and blanked, since two-step moves connect them all.
		path.push(cur);
		while (!path.empty()) {
			Node[] nns = notVisitedAdj(cur);
			if (nns.length == 0) {
				path.pop();
				if (!path.empty()) {
					cur = path.peek();
				}
			} else {
				next = nns[random.nextInt(nns.length)];
				int x = next.x;
				int y = next.y;
				if (visit[x][y]) {
					cur = path.pop();
				} else {
					path.push(next);
					visit[x][y] = true;
					maze[x][y] = blank;
					// Blanks the midpoint passage; for example, moving from (4,6) to (4,8) clears
					// (4,7).
					maze[(cur.x + x) / 2][(cur.y + y) / 2] = blank;
					cur = next;
				}
			}
		}
		return maze;
	}

	boolean allVisited(Node[] adjs) {
		for (Node n : adjs) {
			if (!visit[n.x][n.y]) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns the in-bounds, unvisited cells two steps away, in adj order; an empty result makes
	 * makeMaze backtrack.
	 */
	Node[] notVisitedAdj(Node n) {
		List<Node> list = new ArrayList<Node>();
		for (int i = 0; i < adj.length; i++) {
			int ax = adj[i][0] + n.x;
			int ay = adj[i][1] + n.y;
			if (ax >= 0 && ax < len && ay >= 0 && ay < wid && !visit[ax][ay]) {
				list.add(new Node(ax, ay));
			}
		}
		Node[] ns = new Node[list.size()];
		for (int i = 0; i < list.size(); i++) {
			ns[i] = list.get(i);
		}
		return ns;
	}

	public List<Coord> createCenters() {
		// Fills the list only on the first call, so repeated calls return the same four points
		// instead of adding duplicates.
		if (centers.isEmpty()) {
			centers.add(new Coord(2, 2));
			centers.add(new Coord(4, 21));
			centers.add(new Coord(16, 3));
			centers.add(new Coord(18, 19));
		}
		return centers;
	}

	public void clearCenterAround(int[][] maze) {
		for (Coord c : centers) {
			clearAround(maze, c.x, c.y);
		}
	}

	/**
	 * Zeroes (i,j) and its eight neighbours, skipping neighbours outside 0 to 23; (i,j) itself is
	 * not checked, so it must lie inside the grid.
	 */
	public void clearAround(int[][] maze, int i, int j) {
		maze[i][j] = 0;
		int a1 = i - 1;
		int a2 = i + 1;
		int b1 = j - 1;
		int b2 = j + 1;
		if (isOkPoint(a1, b1)) {
			maze[a1][b1] = 0;
		}
		if (isOkPoint(i, b1)) {
			maze[i][b1] = 0;
		}
		if (isOkPoint(a2, b1)) {
			maze[a2][b1] = 0;
		}
		if (isOkPoint(a1, j)) {
			maze[a1][j] = 0;
		}
		if (isOkPoint(a2, j)) {
			maze[a2][j] = 0;
		}
		if (isOkPoint(a1, b2)) {
			maze[a1][b2] = 0;
		}
		if (isOkPoint(i, b2)) {
			maze[i][b2] = 0;
		}
		if (isOkPoint(a2, b2)) {
			maze[a2][b2] = 0;
		}
	}

	public void printMaze() {
		for (int i = 0; i < len; i++) {
			for (int j = 0; j < wid; j++) {
				System.out.print(maze[i][j] + " ");
			}
			System.out.println();
		}
		System.out.println("==========================================");
	}

	public static void main(String[] args) {
		// The fixed seed gives the same maze on each run; centres marked 7 show in printMaze
		// because makeMaze returns the maze field itself.
		Random rand = new Random(10000);
		MapHelper mp = new MapHelper();
		mp.init(rand);
		int[][] maze = mp.makeMaze();
		List<Coord> centers = mp.createCenters();
		for (Coord c : centers) {
			maze[c.x][c.y] = 7;
		}
		System.out.println(centers.size());
		mp.printMaze();
	}

	public static boolean isOkPoint(int i, int j) {
		if (i < 0 || j < 0) {
			return false;
		}
		if (i >= 24) {
			return false;
		}
		if (j >= 24) {
			return false;
		}
		return true;
	}
}
