package com.brarolia.life;

/**
 * One row of a list: the tasks fill s1 to s14, urutan and tipepencarian, the adapters read them.
 */
public class subjects {
    public String s1, s2, s3, s4, s5, s6, s7, s8, s9, s10, s11, s12, s13, s14;
    public String urutan;
    public String tipepencarian;
}
