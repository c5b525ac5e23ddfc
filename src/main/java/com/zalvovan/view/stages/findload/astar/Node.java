/*
 * Search node for A* on a grid, holding a coordinate, a link to its parent node and the G and H
 * costs. Nodes are ordered by G+H, so a priority queue yields the cheapest estimate first.
 * Identity is the coordinate alone, which lets a set or map find the node for a cell whatever its
 * costs. Instances come from a static pool through obtain and go back through free.
 */
package com.zalvovan.view.stages.findload.astar;

import com.badlogic.gdx.utils.Pool;

import java.util.Collection;

/**
 * 代表A*的坐标点
 */
public class Node  implements Comparable<Node>,Pool.Poolable{
    /**
     * G 代表从起点到这个坐标的最短路径
     */
    public int G;
    /**
     * H 代表从这个坐标到达终点路径
     */
    public int H;
    /**
     * 坐标坐标点
     */
    public Coord coord;
    /**
     * 父路径节点
     */
    public Node parent;

    public Node() {
    }

    /**
     * Allocates a fresh Coord outside the pool, unlike obtain(int,int).
     */
    public Node(int x, int y) {
        this.coord = new Coord(x, y);
        this.parent = null;
        this.G = 0;
        this.H = 0;
    }
	public Node(Coord coord, Node parent, int g, int h) {
        this.coord = coord;
        this.parent = parent;
        G = g;
        H = h;
    }

	/**
     * 按 G+H 的估值比较两个节点
     *
     * @param n 另一个节点，为null时本节点排在前面
     * @return 1 表示本节点估值更大，-1 表示更小，0 表示相等
     */
    @Override
    public int compareTo(Node n) {
        if (n == null) {
            return -1;
        }

        // Example: G=3 and H=4 give 7, against G=2 and H=6 giving 8, so this returns -1 and this
        // node sorts first.
        int fself = this.G + this.H;
        int fother = n.G + n.H;

        if (fself > fother) {
            return 1;
        } else if (fself < fother) {
            return -1;
        }
        return 0;
    }

	@Override
	public void reset() {
		// Only the costs are cleared. coord and parent keep their values until an obtain overload
		// with arguments overwrites them, while obtain() hands them back as they were.
		G=0;
		H=0;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Derived from coord alone, matching equals; a node with a null coord hashes to 31.
		result = prime * result + ((coord == null) ? 0 : coord.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Node other = (Node) obj;
		if (coord == null) {
			if (other.coord != null)
				return false;
		} else if (!coord.equals(other.coord))
			return false;
		return true;
	}
	private static final NodePool pool = new NodePool();

	public static Node obtain() {
		return pool.obtain();
	}

	public static Node obtain(int x, int y) {
		Node node = pool.obtain();
		// The coord comes from Coord's pool. free(Node) returns only the node, so the coord must
		// be freed separately if it is to be reused.
		node.coord = Coord.obtain(x, y);
		node.parent = null;
		node.G = 0;
		node.H = 0;
		return node;
	}

	/**
	 * Stores the given coord and parent by reference without copying.
	 */
	public static Node obtain(Coord coord, Node parent, int g, int h) {
		Node node = pool.obtain();
		node.coord = coord;
		node.parent = parent;
		node.G = g;
		node.H = h;
		return node;
	}

	public static void free(Node node) {
		if (node != null) {
			pool.free(node);
		}
	}
	public static void free(Collection<Node> nodes) {
		for(Node node:nodes){
			free(node);
		}
	}

	public static class NodePool extends Pool<Node> {
		@Override
		protected Node newObject() {
			return new Node();
		}
	}
}
