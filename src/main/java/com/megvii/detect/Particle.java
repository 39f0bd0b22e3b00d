/*
 * Position, speed and life counter of one particle, plus a random size.
 */
package com.megvii.detect;

import java.util.Random;

public class Particle {
    public int life = 0;
    public Random random;
    public int size;
    public float speed;
    public float x;
    public float y;

    public Particle(float f, float f2, float f3) {
        this.random = new Random();
        this.x = f;
        this.y = f2;
        this.speed = f3;
        // The size ends up between 200 and 254; for example, -60 % 55 is -5, giving 205.
        this.size = Math.abs(this.random.nextInt() % 55) + 200;
    }
}
