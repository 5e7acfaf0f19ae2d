// Stand-in for Mojang's PoseStack: a stack of 2D translations and scales.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<float[]> poses = new ArrayDeque<>();
    private float[] pose = {0, 0, 1, 1};

    public void pushPose() {
        poses.push(pose.clone());
    }

    public void popPose() {
        pose = poses.pop();
    }

    /**
     * The z argument is ignored here, unlike Minecraft's PoseStack, which applies translations and
     * scales in three dimensions.
     */
    public void translate(float x, float y, float z) {
        pose[0] += x * pose[2];
        pose[1] += y * pose[3];
    }

    public void scale(float x, float y, float z) {
        pose[2] *= x;
        pose[3] *= y;
    }

    public int transformX(int x) {
        return Math.round(pose[0] + x * pose[2]);
    }

    public int transformY(int y) {
        return Math.round(pose[1] + y * pose[3]);
    }
}
