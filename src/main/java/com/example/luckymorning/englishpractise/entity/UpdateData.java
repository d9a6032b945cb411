package com.example.luckymorning.englishpractise.entity;

/**
 * The type of StaticVar.data.
 */
public class UpdateData {
}
