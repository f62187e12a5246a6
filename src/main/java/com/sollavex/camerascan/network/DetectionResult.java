/*
 * Receives the recognition service's parsed JSON reply in public snake_case fields; CalculateTask
 * reads latex_list, latex_confidence and latex_normal.
 */
package com.sollavex.camerascan.network;

import java.util.ArrayList;

public class DetectionResult {

    public double latex_confidence;
    public Position position;
    public String latex_normal;
    public DetectionMap detection_map;
    public ArrayList<String> latex_list;
    public String latex;

    public String error;

    public static class Position {

    }

    public static class DetectionMap {
    }
}
