/*
 * Finds a four-way grid path with A* and caches each Road under a key taken from the map info. On
 * a cache miss, start resets the shared open and closed lists and line counters, seeds the open
 * list with the start node, and expands nodes until the end coordinate is closed. drawPath then
 * walks parent links back from the end, keeping only the ends of straight runs. All search state
 * lives in fields of one shared instance, so searches run one at a time.
 */
package com.zalvovan.viewa.findroad;

import com.badlogic.gdx.utils.Array;
import com.zalvovan.view.stages.findload.astar.Coord;
import com.zalvovan.view.stages.findload.astar.LRULinkedHashMap;
import com.zalvovan.view.stages.findload.astar.MapInfo;
import com.zalvovan.view.stages.findload.astar.Node;
import com.zalvovan.view.stages.findload.astar.Road;
import com.zalvovan.view.stages.findload.astar.RoadKey;

import java.util.ArrayList;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Queue;

public class AStarTower {
    public static AStarTower inst = new AStarTower();

    public static AStarTower get() {
        return inst;
    }

    /**
     * Each step adds 10 to G, while calcH counts plain cells, so a node two cells from the end
     * gets H 2 against a real remaining cost of 20.
     */
    public static final int DIRECT_VALUE = 10;
    public static final int OBLIQUE_VALUE = 14;

    Queue<Node> openList = new PriorityQueue<>(); //openList存放的是待计算的结点，存放结点可以自动完成优先级排序
    List<Node> closeList = new ArrayList<>();   //closeList存放结点是已计算的结点
    public static final LRULinkedHashMap<RoadKey, Road> path_map = new LRULinkedHashMap<>(1000);//最多存放个数

    public Road start(MapInfo mapInfo) {
        if (mapInfo == null) {
            return null;
        }
        // On a hit the key is freed back to its pool, since nothing keeps it; on a miss it becomes
        // the cache key, so it must not be freed.
        RoadKey keyQ = mapInfo.getPathKey();
        Road cach_road = cache().get(keyQ);
        if (cach_road != null) {
            RoadKey.free(keyQ);
            return cach_road.clone();
        }
        Array<Coord> array = new Array();
        // Nodes from the previous search are released before the lists are cleared, because every
        // call reuses both lists.
        Node.free(openList);
        openList.clear();
        Node.free(closeList);
        closeList.clear();
        xc = 0;
        yc = 0;
        //将开始点放入到openList中
        openList.add(mapInfo.start);
        moveNodes(mapInfo, array);
        // drawPath adds coordinates from the end back to the start, so this drops the start
        // coordinate; when no path is found the array is empty, and an empty road is still cached.
        if (array.size > 1) {
            array.removeIndex(array.size - 1); //去掉层边界
        }
        Road road = new Road();
        road.coords = array;
        cache().put(keyQ, road);
        return road.clone();
    }

    private void moveNodes(MapInfo mapInfo, Array<Coord> coords) {
        while (!openList.isEmpty()){
            Node current = openList.poll();
            closeList.add(current);
            addNeighborNodeInOpen(mapInfo, current);
            // The end counts as reached only once it has been polled into the closed list, not
            // when it is first added to the open list.
            if (isCoordInClose(mapInfo.end.coord)) { //如果终点在closeList中，回溯生成路径
                drawPath(mapInfo.maps, mapInfo.end, coords);
                break;
            }
        }
    }

    private int xc = 0;
    private int yc = 0;

    private void drawPath(int[][] maps, Node end, Array<Coord> coords) {
        if (end == null || maps == null) return;
        Node node = end;
        while (node != null) {
            Coord c = node.coord;
            voidAdd(c, coords);
            node = node.parent;
        }
    }

    // 同一直线上的连续点只保留端点
    private void voidAdd(Coord c, Array<Coord> coords) {
        if (coords.size > 0) {
            Coord sc = coords.peek();
            if (sc.x == c.x) {
                xc++;
                if (xc > 1) {
                    coords.pop();
                }
            } else {
                xc = 0;
            }
            if (sc.y == c.y) {
                yc++;
                if (yc > 1) {
                    coords.pop();
                }
            } else {
                yc = 0;
            }

        }
        coords.add(c);
    }


    private void addNeighborNodeInOpen(MapInfo mapInfo, Node current) {
        int x = current.coord.x;
        int y = current.coord.y;
        addNeighborNodeInOpen(mapInfo, current, x - 1, y, DIRECT_VALUE);
        addNeighborNodeInOpen(mapInfo, current, x, y - 1, DIRECT_VALUE);
        addNeighborNodeInOpen(mapInfo, current, x + 1, y, DIRECT_VALUE);
        addNeighborNodeInOpen(mapInfo, current, x, y + 1, DIRECT_VALUE);
    }


    private void addNeighborNodeInOpen(MapInfo mapInfo, Node current, int x, int y, int value) {
        if (canAddNodeToOpen(mapInfo, x, y)) {
            // When the neighbor is the end cell, mapInfo.end itself is filled in and queued, so
            // drawPath can later start from that same object.
            Node neighbor = mapInfo.end;
            Coord coord = Coord.obtain(x, y);
            int G = current.G + value; // 计算邻结点的G值

            Node child = findNodeInOpen(coord); //首先看下，当前节点是否已经再open列表里
            if (child == null) {
                int H = calcH(mapInfo.end.coord, coord); // 计算H值
                if (isEndNode(mapInfo.end.coord, coord)) { //已经找到终点
                    child = neighbor;
                    child.parent = current;
                    child.G = G;
                    child.H = H;
                } else {
                    child = Node.obtain(coord, current, G, H);
                }
                openList.add(child);
            } else if (child.G > G) {  //表示    原来开始点到你那个点的距离   和   现在那个点到开始点的距离   哪个近了
                child.G = G;
                child.parent = current;
                openList.add(child);
            }
        }
    }

    private Node findNodeInOpen(Coord coord) {
        if (coord != null && !openList.isEmpty()) {
            for (Node node : openList) {
                if (node.coord.equals(coord)) {
                    return node;
                }
            }
        }
        return null;
    }


    /**
     * 计算H值：曼哈顿距离
     */
    private int calcH(Coord end, Coord coord) {
        return Math.abs(end.x - coord.x) + Math.abs(end.y - coord.y);
    }

    private boolean isEndNode(Coord end, Coord coord) {
        return end.equals(coord);
    }

    /**
     * 判断结点能否放入Open列表
     */
    private boolean canAddNodeToOpen(MapInfo mapInfo, int x, int y) {
        // 是否在地图中
        if (x < 0 || x >= mapInfo.width || y < 0 || y >= mapInfo.hight) {
            return false;
        }
        // 判断是否是不可通过的结点
        int value = mapInfo.maps[y][x];
        if (isBlocked(value)) {
            return false;
        }
        // 判断结点是否存在close表
        if (isCoordInClose(x, y)) {
            return false;
        }
        return true;
    }

    /**
     * The passability rule; AStar and AStarFloor run this same search with their own rule.
     */
    protected boolean isBlocked(int value) {
        return value >0&&value!=10; //10为可通过的锁点
    }

    /**
     * Each subclass keeps its own static cache, so the modes' roads never mix.
     */
    protected LRULinkedHashMap<RoadKey, Road> cache() {
        return path_map;
    }

    private boolean isCoordInClose(Coord coord) {
        return coord != null && isCoordInClose(coord.x, coord.y);
    }

    private boolean isCoordInClose(int x, int y) {
        if (closeList.isEmpty()) return false;
        for (Node node : closeList) {
            if (node.coord.x == x && node.coord.y == y) {
                return true;
            }
        }
        return false;

    }
}
