package com.brarofen.commonnet.model;

/**
 * The data of an answer that carries none.
 */
public class RespNoData {
}
