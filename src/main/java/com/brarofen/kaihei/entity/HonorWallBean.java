package com.brarofen.kaihei.entity;

/**
 * An answer of the app server.
 */
public class HonorWallBean {
}
