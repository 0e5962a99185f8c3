package com.elrivik.name.stickers.editor.text;

import android.graphics.PointF;

public class TriangleMath {
    /**
     * Sign of the 2D cross product of (p1-p3) and (p2-p3); it tells which side of the line through
     * p2 and p3 the point p1 lies on.
     */
    private static float cross(float p1x,float p1y,float p2x,float p2y,float p3x,float p3y)
    {
        return (p1x - p3x) * (p2y - p3y) - (p2x - p3x) * (p1y - p3y);
    }
    private static float crossAt(PointF p1, PointF p2, PointF p3)
    {
        return cross(p1.x,p1.y,p2.x,p2.y,p3.x,p3.y);
    }
    // The point is inside when it lies on the same side of all three edges
    public static boolean isInTriangle(PointF point, PointF a, PointF b, PointF c)
    {
        boolean b1, b2, b3;
        // Only the three signs are compared with each other, so the test works for either winding
        // order of a, b, c.
        b1 = crossAt(point,a,b) < 0.0f;
        b2 = crossAt(point,b,c) < 0.0f;
        b3 = crossAt(point,c,a) < 0.0f;
        return ((b1 == b2) && (b2 == b3));
    }
}
