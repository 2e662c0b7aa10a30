/*
 * Holds fixed lists of integer attribute identifiers, one public array per list, together with
 * integer constants that name positions inside those lists. A caller reads an identifier by
 * indexing one of the arrays with a matching constant. A constant therefore has meaning only
 * against the array it was counted for, and nothing in the class ties the two together. Nothing is
 * computed or changed at run time: the constants are literals, and each array is filled once when
 * the class is initialised. Reordering, inserting into or removing from an array shifts the
 * meaning of every constant counted against it from that point on.
 */
package app.res;

/** Tableaux d'identifiants d'attributs XML et index dans ces tableaux. */
public final class ResourceIds {
  /**
   * Every ID_ constant below is a static final int set from a literal, so Java treats it as a
   * compile-time constant and copies the number into each class that reads it. Editing a value
   * here changes nothing in an already compiled caller until that caller is rebuilt. Values run
   * from 0 to 71 and many repeat: ID_w, ID_w3 and ID_l are all 0. Each one counts from the start
   * of whichever array it is used with, so equal values here say nothing about a shared target.
   */
  public static final int ID_w = 0;
  /**
   * An index works only when it is below the length of the array it is applied to. Here 16 works
   * on the 22-entry IDS_D or the 29-entry IDS_a. On the 8-entry IDS_g the access throws
   * ArrayIndexOutOfBoundsException instead of yielding a default value. The same check applies to
   * every constant in this class.
   */
  public static final int ID_w0 = 16;
  public static final int ID_w1 = 41;
  public static final int ID_w2 = 1;
  public static final int ID_w3 = 0;
  public static final int ID_w4 = 6;
  public static final int ID_w7 = 1;
  /**
   * A value of 53 needs an array of at least 54 entries. Of the arrays in this class, only IDS_E,
   * IDS_k2, IDS_l2, IDS_n2, IDS_h3 and IDS_u7 are that long; all the others end before position
   * 53.
   */
  public static final int ID_w8 = 53;
  public static final int ID_x = 1;
  public static final int ID_x0 = 17;
  public static final int ID_x3 = 1;
  public static final int ID_x4 = 7;
  public static final int ID_x6 = 0;
  public static final int ID_x7 = 2;
  public static final int ID_x8 = 54;
  public static final int ID_y = 2;
  public static final int ID_y0 = 18;
  public static final int ID_y2 = 0;
  public static final int ID_y3 = 2;
  public static final int ID_y4 = 11;
  public static final int ID_y7 = 3;
  public static final int ID_y8 = 55;
  public static final int ID_z0 = 19;
  public static final int ID_z2 = 1;
  public static final int ID_z3 = 3;
  public static final int ID_z4 = 12;
  public static final int ID_z6 = 0;
  public static final int ID_z7 = 4;
  public static final int ID_z8 = 56;
  public static final int ID_a0 = 20;
  public static final int ID_a1 = 18;
  public static final int ID_a2 = 19;
  public static final int ID_a4 = 6;
  public static final int ID_a5 = 1;
  public static final int ID_a6 = 4;
  public static final int ID_a7 = 23;
  /**
   * ID_a8 through ID_z8, then ID_A8 through ID_C8, rise by exactly one per step from 31 to 59.
   * Together they name 29 neighbouring positions. Inserting one entry anywhere inside that stretch
   * of the array they are used with moves every later entry up by one, so each constant after the
   * insertion point would then read its neighbour's identifier.
   */
  public static final int ID_a8 = 31;
  public static final int ID_b0 = 21;
  public static final int ID_b1 = 19;
  public static final int ID_b2 = 20;
  public static final int ID_b4 = 7;
  public static final int ID_b5 = 2;
  public static final int ID_b6 = 5;
  public static final int ID_b7 = 24;
  public static final int ID_b8 = 32;
  public static final int ID_c1 = 20;
  public static final int ID_c2 = 21;
  public static final int ID_c4 = 8;
  public static final int ID_c6 = 6;
  public static final int ID_c7 = 25;
  public static final int ID_c8 = 33;
  public static final int ID_d1 = 21;
  public static final int ID_d2 = 22;
  public static final int ID_d4 = 9;
  public static final int ID_d7 = 26;
  public static final int ID_d8 = 34;
  public static final int ID_e1 = 22;
  public static final int ID_e2 = 23;
  public static final int ID_e5 = 0;
  public static final int ID_e8 = 35;
  public static final int ID_f1 = 23;
  public static final int ID_f4 = 0;
  public static final int ID_f5 = 1;
  public static final int ID_f7 = 0;
  public static final int ID_f8 = 36;
  /**
   * ID_g0 through ID_v0, then ID_w0 through ID_b0, count from 0 to 21 without a gap. That is 22
   * adjacent positions, exactly the length of IDS_D. ID_C0 = 23 lies beyond that end and would
   * throw on an array of that size.
   */
  public static final int ID_g0 = 0;
  public static final int ID_g1 = 24;
  public static final int ID_g2 = 0;
  public static final int ID_g4 = 1;
  public static final int ID_g5 = 2;
  public static final int ID_g6 = 0;
  public static final int ID_g7 = 1;
  public static final int ID_g8 = 37;
  public static final int ID_h0 = 1;
  public static final int ID_h1 = 25;
  public static final int ID_h2 = 1;
  public static final int ID_h4 = 2;
  public static final int ID_h5 = 3;
  public static final int ID_h6 = 1;
  public static final int ID_h7 = 2;
  public static final int ID_h8 = 38;
  public static final int ID_i0 = 2;
  public static final int ID_i1 = 26;
  public static final int ID_i4 = 3;
  public static final int ID_i5 = 4;
  public static final int ID_i6 = 2;
  public static final int ID_i7 = 3;
  public static final int ID_i8 = 39;
  public static final int ID_j0 = 3;
  public static final int ID_j1 = 27;
  public static final int ID_j4 = 4;
  public static final int ID_j6 = 3;
  public static final int ID_j7 = 4;
  public static final int ID_j8 = 40;
  public static final int ID_k0 = 4;
  public static final int ID_k1 = 28;
  public static final int ID_k4 = 5;
  public static final int ID_k6 = 4;
  public static final int ID_k7 = 5;
  public static final int ID_k8 = 41;
  /**
   * ID_l through ID_t count 0 to 8 one by one, and ID_w, ID_x and ID_y count 0 to 2 separately. A
   * single-letter name carries no position by itself; only the literal value decides which slot is
   * read.
   */
  public static final int ID_l = 0;
  public static final int ID_l0 = 5;
  public static final int ID_l1 = 29;
  public static final int ID_l4 = 6;
  public static final int ID_l6 = 5;
  public static final int ID_l7 = 6;
  public static final int ID_l8 = 42;
  public static final int ID_m = 1;
  public static final int ID_m0 = 6;
  public static final int ID_m1 = 30;
  public static final int ID_m4 = 7;
  public static final int ID_m6 = 6;
  public static final int ID_m7 = 7;
  public static final int ID_m8 = 43;
  public static final int ID_n = 2;
  public static final int ID_n0 = 7;
  public static final int ID_n1 = 31;
  public static final int ID_n4 = 8;
  public static final int ID_n6 = 7;
  public static final int ID_n7 = 8;
  public static final int ID_n8 = 44;
  public static final int ID_o = 3;
  public static final int ID_o0 = 8;
  public static final int ID_o1 = 32;
  public static final int ID_o4 = 9;
  public static final int ID_o6 = 8;
  public static final int ID_o7 = 9;
  public static final int ID_o8 = 45;
  public static final int ID_p = 4;
  public static final int ID_p0 = 9;
  public static final int ID_p1 = 33;
  public static final int ID_p3 = 0;
  public static final int ID_p6 = 9;
  public static final int ID_p7 = 10;
  public static final int ID_p8 = 46;
  public static final int ID_q = 5;
  public static final int ID_q0 = 10;
  public static final int ID_q1 = 34;
  public static final int ID_q3 = 1;
  public static final int ID_q4 = 0;
  public static final int ID_q7 = 12;
  public static final int ID_q8 = 47;
  public static final int ID_r = 6;
  public static final int ID_r0 = 11;
  public static final int ID_r1 = 35;
  public static final int ID_r3 = 2;
  public static final int ID_r4 = 1;
  public static final int ID_r7 = 14;
  public static final int ID_r8 = 48;
  public static final int ID_s = 7;
  public static final int ID_s0 = 12;
  public static final int ID_s1 = 36;
  public static final int ID_s3 = 3;
  public static final int ID_s4 = 2;
  public static final int ID_s8 = 49;
  public static final int ID_t = 8;
  public static final int ID_t0 = 13;
  public static final int ID_t1 = 37;
  public static final int ID_t3 = 4;
  public static final int ID_t4 = 3;
  public static final int ID_t7 = 0;
  public static final int ID_t8 = 50;
  public static final int ID_u0 = 14;
  public static final int ID_u1 = 39;
  public static final int ID_u3 = 5;
  public static final int ID_u4 = 4;
  public static final int ID_u8 = 51;
  public static final int ID_v0 = 15;
  public static final int ID_v1 = 40;
  public static final int ID_v2 = 0;
  public static final int ID_v4 = 5;
  public static final int ID_v7 = 0;
  public static final int ID_v8 = 52;
  public static final int ID_D1 = 0;
  public static final int ID_D2 = 5;
  public static final int ID_D3 = 7;
  public static final int ID_D4 = 2;
  public static final int ID_D6 = 0;
  public static final int ID_D7 = 8;
  /**
   * ID_D8 through ID_M8 run from 62 to 71, and 71 is the largest index anywhere in this class. An
   * array read with ID_M8 must hold at least 72 entries, or the read throws.
   */
  public static final int ID_D8 = 62;
  public static final int ID_E1 = 1;
  public static final int ID_E2 = 6;
  public static final int ID_E3 = 8;
  public static final int ID_E4 = 3;
  public static final int ID_E6 = 1;
  public static final int ID_E7 = 9;
  public static final int ID_E8 = 63;
  public static final int ID_F1 = 2;
  public static final int ID_F2 = 7;
  public static final int ID_F3 = 9;
  public static final int ID_F4 = 4;
  public static final int ID_F6 = 2;
  public static final int ID_F7 = 10;
  public static final int ID_F8 = 64;
  /**
   * The single capital-letter constants ID_G through ID_Z count 0 to 19 in alphabetical order, so
   * they cover the first twenty positions of whatever array they index. That array needs at least
   * 20 entries.
   */
  public static final int ID_G = 0;
  public static final int ID_G0 = 3;
  public static final int ID_G2 = 8;
  public static final int ID_G3 = 10;
  public static final int ID_G4 = 6;
  public static final int ID_G6 = 3;
  public static final int ID_G7 = 11;
  public static final int ID_G8 = 65;
  public static final int ID_H = 1;
  public static final int ID_H1 = 0;
  public static final int ID_H2 = 9;
  public static final int ID_H3 = 11;
  public static final int ID_H4 = 7;
  public static final int ID_H6 = 4;
  public static final int ID_H7 = 12;
  public static final int ID_H8 = 66;
  public static final int ID_I = 2;
  public static final int ID_I1 = 1;
  public static final int ID_I2 = 10;
  public static final int ID_I3 = 12;
  public static final int ID_I4 = 8;
  public static final int ID_I5 = 0;
  public static final int ID_I6 = 5;
  public static final int ID_I7 = 13;
  public static final int ID_I8 = 67;
  public static final int ID_J = 3;
  public static final int ID_J0 = 0;
  public static final int ID_J1 = 2;
  public static final int ID_J2 = 11;
  public static final int ID_J3 = 13;
  public static final int ID_J4 = 9;
  public static final int ID_J6 = 6;
  public static final int ID_J7 = 14;
  public static final int ID_J8 = 68;
  public static final int ID_K = 4;
  public static final int ID_K0 = 1;
  public static final int ID_K1 = 3;
  public static final int ID_K2 = 12;
  public static final int ID_K3 = 14;
  public static final int ID_K4 = 10;
  public static final int ID_K6 = 7;
  public static final int ID_K7 = 15;
  public static final int ID_K8 = 69;
  public static final int ID_L = 5;
  public static final int ID_L0 = 3;
  public static final int ID_L1 = 4;
  public static final int ID_L2 = 15;
  public static final int ID_L3 = 15;
  public static final int ID_L6 = 8;
  public static final int ID_L7 = 16;
  public static final int ID_L8 = 70;
  public static final int ID_M = 6;
  public static final int ID_M0 = 4;
  public static final int ID_M1 = 5;
  public static final int ID_M2 = 16;
  public static final int ID_M3 = 16;
  public static final int ID_M5 = 0;
  public static final int ID_M6 = 9;
  public static final int ID_M7 = 17;
  public static final int ID_M8 = 71;
  public static final int ID_N = 7;
  public static final int ID_N0 = 5;
  public static final int ID_N1 = 6;
  public static final int ID_N3 = 19;
  public static final int ID_N5 = 1;
  public static final int ID_N6 = 10;
  public static final int ID_N7 = 18;
  public static final int ID_O = 8;
  public static final int ID_O0 = 6;
  public static final int ID_O1 = 7;
  public static final int ID_O2 = 0;
  public static final int ID_O3 = 20;
  public static final int ID_O4 = 0;
  public static final int ID_O5 = 2;
  public static final int ID_O6 = 11;
  public static final int ID_O7 = 19;
  /**
   * ID_O8, ID_P8 and ID_Q8 start again at 0, 1 and 2, away from the 31–71 run of the other names
   * ending in 8. A shared suffix does not imply a shared array or a shared range.
   */
  public static final int ID_O8 = 0;
  public static final int ID_P = 9;
  public static final int ID_P0 = 7;
  public static final int ID_P1 = 8;
  public static final int ID_P3 = 21;
  public static final int ID_P4 = 1;
  public static final int ID_P5 = 3;
  public static final int ID_P6 = 12;
  public static final int ID_P7 = 20;
  public static final int ID_P8 = 1;
  public static final int ID_Q = 10;
  public static final int ID_Q0 = 8;
  public static final int ID_Q1 = 9;
  public static final int ID_Q5 = 4;
  public static final int ID_Q6 = 13;
  public static final int ID_Q7 = 21;
  public static final int ID_Q8 = 2;
  public static final int ID_R = 11;
  public static final int ID_R0 = 9;
  public static final int ID_R1 = 10;
  public static final int ID_R3 = 0;
  public static final int ID_R4 = 0;
  public static final int ID_R5 = 5;
  public static final int ID_R6 = 14;
  public static final int ID_R7 = 22;
  public static final int ID_S = 12;
  public static final int ID_S0 = 10;
  public static final int ID_S1 = 11;
  public static final int ID_S3 = 1;
  public static final int ID_S4 = 1;
  public static final int ID_S5 = 6;
  public static final int ID_S6 = 15;
  public static final int ID_S7 = 23;
  public static final int ID_T = 13;
  public static final int ID_T0 = 11;
  public static final int ID_T1 = 12;
  public static final int ID_T2 = 0;
  public static final int ID_T3 = 2;
  public static final int ID_T5 = 7;
  public static final int ID_T6 = 16;
  public static final int ID_T7 = 24;
  public static final int ID_U = 14;
  public static final int ID_U0 = 12;
  public static final int ID_U1 = 13;
  public static final int ID_U2 = 1;
  public static final int ID_U3 = 3;
  public static final int ID_U5 = 8;
  public static final int ID_U6 = 17;
  public static final int ID_U7 = 25;
  public static final int ID_V = 15;
  public static final int ID_V0 = 13;
  public static final int ID_V1 = 14;
  public static final int ID_V2 = 2;
  public static final int ID_V4 = 0;
  public static final int ID_V5 = 9;
  public static final int ID_V6 = 18;
  public static final int ID_V7 = 26;
  public static final int ID_W = 16;
  public static final int ID_W0 = 14;
  public static final int ID_W1 = 15;
  public static final int ID_W3 = 1;
  public static final int ID_W4 = 1;
  public static final int ID_W6 = 19;
  public static final int ID_W7 = 27;
  public static final int ID_X = 17;
  public static final int ID_X0 = 15;
  public static final int ID_X1 = 16;
  public static final int ID_X3 = 2;
  public static final int ID_X4 = 2;
  public static final int ID_X6 = 20;
  public static final int ID_X7 = 28;
  public static final int ID_Y = 18;
  public static final int ID_Y0 = 16;
  public static final int ID_Y1 = 17;
  public static final int ID_Y3 = 3;
  public static final int ID_Y5 = 2;
  public static final int ID_Y6 = 21;
  public static final int ID_Y7 = 29;
  public static final int ID_Z = 19;
  public static final int ID_Z0 = 17;
  public static final int ID_Z1 = 18;
  public static final int ID_Z3 = 4;
  public static final int ID_Z4 = 0;
  public static final int ID_Z5 = 3;
  public static final int ID_Z6 = 22;
  public static final int ID_Z7 = 30;
  public static final int ID_A0 = 20;
  public static final int ID_A1 = 0;
  public static final int ID_A2 = 2;
  public static final int ID_A3 = 4;
  public static final int ID_A6 = 1;
  /**
   * ID_A7 through ID_Z7 run from 5 to 30 in steps of one. Lower-case ID_a7 = 23 and ID_b7 = 24
   * carry the same numbers as ID_S7 and ID_T7, yet they are separate constants, so editing one
   * leaves the other unchanged.
   */
  public static final int ID_A7 = 5;
  public static final int ID_A8 = 57;
  public static final int ID_B0 = 21;
  public static final int ID_B1 = 1;
  public static final int ID_B2 = 3;
  public static final int ID_B3 = 5;
  public static final int ID_B4 = 0;
  public static final int ID_B6 = 2;
  public static final int ID_B7 = 6;
  public static final int ID_B8 = 58;
  public static final int ID_C0 = 23;
  public static final int ID_C2 = 4;
  public static final int ID_C3 = 6;
  public static final int ID_C4 = 1;
  public static final int ID_C5 = 0;
  public static final int ID_C7 = 7;
  /**
   * Last of the index constants. The array declarations start below, each a public static final
   * int[] whose elements are read by position with the constants above.
   */
  public static final int ID_C8 = 59;

  /**
   * 29 entries in ascending order, all in the upper range of values above two billion, at
   * positions 0 to 28. An index of 29 or more, such as ID_w1 = 41, falls outside. Position 12
   * holds 2130969060, which also sits at position 3 of IDS_k and position 2 of IDS_d0. This shows
   * that an identifier's position belongs to one array, not to the identifier.
   */
  public static final int[] IDS_a = {
    2130968698, 2130968705, 2130968706, 2130968949, 2130968950, 2130968951, 2130968952, 2130968953,
    2130968954, 2130968994, 2130969026, 2130969027, 2130969060, 2130969192, 2130969200, 2130969208,
    2130969209, 2130969213, 2130969227, 2130969251, 2130969375, 2130969505, 2130969566, 2130969584,
    2130969585, 2130969722, 2130969726, 2130969857, 2130969871,
  };

  /**
   * A single element, so 0 is the only valid index. Like every array here, the field is final only
   * as a reference. Any code that can see the class may overwrite an element, and every later
   * reader in the same run sees the changed value. The value 16842931 also opens IDS_j3, IDS_p2
   * and IDS_v5.
   */
  public static final int[] IDS_b = {
    16842931,
  };

  /**
   * One element. The same value also opens IDS_F0, where it is followed by 16843072, the first
   * entry of IDS_e0.
   */
  public static final int[] IDS_c = {
    16843071,
  };

  /**
   * Length 0, so every index, including 0, throws ArrayIndexOutOfBoundsException. A loop over it
   * runs zero times. Java arrays cannot grow, so this one stays empty for the whole run.
   */
  public static final int[] IDS_d = {
  };

  /**
   * Six entries, five of which also appear in IDS_a in the same relative order but at other
   * positions. For example, 2130969192 is at position 3 here and at 13 in IDS_a, so a constant
   * counted for one array reads a different identifier from the other.
   */
  public static final int[] IDS_e = {
    2130968698, 2130968705, 2130968853, 2130969192, 2130969726, 2130969871,
  };

  /**
   * Two entries, positions 0 and 1, both in the upper range.
   */
  public static final int[] IDS_f = {
    2130969094, 2130969233,
  };

  /**
   * Eight entries: one smaller value at position 0, then seven upper-range values. Because each
   * list is ascending, the smaller values always come first, and the split point equals their
   * count, here 1.
   */
  public static final int[] IDS_g = {
    16842994, 2130968771, 2130968774, 2130969363, 2130969364, 2130969500, 2130969654, 2130969672,
  };

  /**
   * Six smaller-range values, identical in content and order to IDS_s6 but a separate array
   * object. A write into one is not visible through the other, and comparing the two references
   * with == gives false.
   */
  public static final int[] IDS_h = {
    16843036, 16843156, 16843157, 16843158, 16843532, 16843533,
  };

  /**
   * Two entries. 16843161 sits at position 1 here, at position 0 of IDS_j, and is the only element
   * of IDS_t6. The same identifier is reached with index 1 here but index 0 there.
   */
  public static final int[] IDS_i = {
    16842960, 16843161,
  };

  public static final int[] IDS_j = {
    16843161, 16843849, 16843850, 16843851,
  };

  /**
   * Nine entries: three smaller values at positions 0 to 2, then six upper-range values.
   * 2130969060 is at position 3.
   */
  public static final int[] IDS_k = {
    16842964, 16843919, 16844096, 2130969060, 2130969095, 2130969352, 2130969353, 2130969354,
    2130969712,
  };

  public static final int[] IDS_u = {
    2130969703, 2130969704, 2130969708, 2130969709,
  };

  /**
   * Three consecutive values, 2130969349 to 2130969351, at positions 0 to 2.
   */
  public static final int[] IDS_v = {
    2130969349, 2130969350, 2130969351,
  };

  /**
   * Empty like IDS_d, but a distinct object. Both have length 0 and accept no index at all.
   */
  public static final int[] IDS_z = {
  };

  public static final int[] IDS_A = {
    16843033, 2130969691, 2130969854, 2130969855,
  };

  public static final int[] IDS_B = {
    16843074, 2130969847, 2130969848, 2130969849,
  };

  /**
   * Seven entries, all in the smaller range. Its first value, 16842804, also opens IDS_D, IDS_I0,
   * IDS_J5, IDS_K5, IDS_N8, IDS_S8 and IDS_Y4.
   */
  public static final int[] IDS_C = {
    16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667,
  };

  /**
   * 22 entries at positions 0 to 21: one smaller value followed by 21 upper-range values. The
   * contiguous run ID_g0 to ID_b0 fits it exactly.
   */
  public static final int[] IDS_D = {
    16842804, 2130968691, 2130968692, 2130968693, 2130968694, 2130968695, 2130969039, 2130969040,
    2130969041, 2130969042, 2130969044, 2130969045, 2130969046, 2130969047, 2130969064, 2130969129,
    2130969166, 2130969175, 2130969279, 2130969356, 2130969780, 2130969829,
  };

  /**
   * 127 entries: two smaller values at positions 0 and 1, then 125 upper-range values up to
   * position 126. Every index constant in this class, the largest being 71, lies inside it.
   */
  public static final int[] IDS_E = {
    16842839, 16842926, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582,
    2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968591,
    2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599,
    2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607,
    2130968608, 2130968609, 2130968614, 2130968662, 2130968663, 2130968664, 2130968665, 2130968689,
    2130968743, 2130968763, 2130968764, 2130968765, 2130968766, 2130968767, 2130968776, 2130968777,
    2130968805, 2130968816, 2130968866, 2130968867, 2130968868, 2130968870, 2130968871, 2130968872,
    2130968873, 2130968898, 2130968900, 2130968922, 2130968964, 2130969017, 2130969022, 2130969023,
    2130969029, 2130969034, 2130969051, 2130969052, 2130969056, 2130969057, 2130969059, 2130969208,
    2130969225, 2130969359, 2130969360, 2130969361, 2130969362, 2130969365, 2130969366, 2130969367,
    2130969368, 2130969369, 2130969370, 2130969371, 2130969372, 2130969373, 2130969534, 2130969535,
    2130969536, 2130969565, 2130969567, 2130969589, 2130969591, 2130969592, 2130969593, 2130969621,
    2130969626, 2130969628, 2130969629, 2130969683, 2130969684, 2130969739, 2130969803, 2130969805,
    2130969806, 2130969807, 2130969809, 2130969810, 2130969811, 2130969812, 2130969818, 2130969819,
    2130969874, 2130969875, 2130969878, 2130969879, 2130969930, 2130969940, 2130969941, 2130969942,
    2130969943, 2130969944, 2130969945, 2130969946, 2130969947, 2130969948, 2130969949,
  };

  /**
   * 22 upper-range entries at positions 0 to 21. Its last two, 2130969928 and 2130969929, sit at
   * positions 20 and 21.
   */
  public static final int[] IDS_F = {
    2130968699, 2130968709, 2130968710, 2130968711, 2130968712, 2130968713, 2130968715, 2130968716,
    2130968717, 2130968718, 2130968719, 2130968720, 2130968721, 2130968722, 2130968723, 2130969210,
    2130969211, 2130969439, 2130969513, 2130969515, 2130969928, 2130969929,
  };

  public static final int[] IDS_c0 = {
    16843065, 2130969197, 2130969228, 2130969452, 2130969646, 2130969648, 2130969888, 2130969891,
    2130969896,
  };

  /**
   * 17 entries, all in the upper range. 2130969060 is at position 2 here, against 12 in IDS_a.
   */
  public static final int[] IDS_d0 = {
    2130968621, 2130968707, 2130969060, 2130969113, 2130969114, 2130969115, 2130969116, 2130969117,
    2130969118, 2130969119, 2130969201, 2130969447, 2130969504, 2130969527, 2130969529, 2130969530,
    2130969599,
  };

  public static final int[] IDS_e0 = {
    16843072, 2130968940, 2130969245,
  };

  /**
   * 24 entries, three smaller ones first. Positions 14 to 20 hold exactly the seven values of
   * IDS_b3 in the same order. Position 3 of IDS_b3, 2130969527, is therefore position 17 here, an
   * offset of 14.
   */
  public static final int[] IDS_f0 = {
    16843039, 16843040, 16843840, 2130968707, 2130968732, 2130968733, 2130968734, 2130968735,
    2130968736, 2130968738, 2130968739, 2130968740, 2130968741, 2130969185, 2130969381, 2130969382,
    2130969383, 2130969527, 2130969529, 2130969530, 2130969533, 2130969632, 2130969640, 2130969645,
  };

  public static final int[] IDS_D0 = {
    2130968669,
  };

  public static final int[] IDS_E0 = {
    2130969588, 2130969643,
  };

  /**
   * 13 entries: two smaller values, then eleven upper-range ones. Five of those, 2130968955, 956,
   * 958, 959 and 961, also appear in IDS_W5 but at different positions.
   */
  public static final int[] IDS_F0 = {
    16843071, 16843072, 2130968791, 2130968792, 2130968793, 2130968795, 2130968796, 2130968797,
    2130968955, 2130968956, 2130968958, 2130968959, 2130968961,
  };

  public static final int[] IDS_H0 = {
    16843016, 2130968802, 2130968803, 2130968804,
  };

  /**
   * 50 entries, seven smaller values then 43 upper-range ones, at positions 0 to 49. A read with
   * ID_w8 = 53 or any index from 50 up throws here.
   */
  public static final int[] IDS_I0 = {
    16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968808, 2130968809,
    2130968813, 2130968814, 2130968817, 2130968818, 2130968819, 2130968821, 2130968822, 2130968823,
    2130968824, 2130968825, 2130968826, 2130968827, 2130968832, 2130968833, 2130968834, 2130968836,
    2130968846, 2130968847, 2130968848, 2130968849, 2130968850, 2130968851, 2130968852, 2130969078,
    2130969198, 2130969214, 2130969219, 2130969604, 2130969632, 2130969640, 2130969650, 2130969820,
    2130969830,
  };

  /**
   * Seven entries. 2130969630 and 2130969675 also end IDS_Q3, where they sit at positions 2 and 3
   * instead of 4 and 6.
   */
  public static final int[] IDS_x1 = {
    2130968807, 2130968828, 2130968829, 2130968830, 2130969630, 2130969673, 2130969675,
  };

  public static final int[] IDS_y1 = {
    2130969229, 2130969231, 2130969232,
  };

  public static final int[] IDS_z1 = {
    2130968842, 2130968845,
  };

  public static final int[] IDS_C1 = {
    2130968843, 2130969419, 2130969631,
  };

  public static final int[] IDS_G1 = {
    2130968857, 2130968858, 2130968859, 2130968962, 2130969097, 2130969098, 2130969099, 2130969100,
    2130969101, 2130969102, 2130969103, 2130969104, 2130969112, 2130969177, 2130969442, 2130969610,
    2130969612, 2130969713, 2130969857, 2130969859, 2130969860, 2130969867, 2130969870, 2130969873,
  };

  public static final int[] IDS_f2 = {
    2130969293, 2130969294,
  };

  public static final int[] IDS_i2 = {
    16843173, 16843551, 16844359, 2130968670, 2130969275,
  };

  public static final int[] IDS_j2 = {
    16843015, 2130968768, 2130968778, 2130968779,
  };

  /**
   * 118 entries: 27 smaller values, then 91 upper-range ones. 2130969038 is at position 34. The
   * long run from 2130969295 to 2130969345 recurs in IDS_l2, IDS_n2 and IDS_h3.
   */
  public static final int[] IDS_k2 = {
    16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
    16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
    16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968677, 2130968727,
    2130968728, 2130968729, 2130968800, 2130968944, 2130968945, 2130969038, 2130969145, 2130969146,
    2130969147, 2130969148, 2130969149, 2130969150, 2130969151, 2130969152, 2130969153, 2130969154,
    2130969155, 2130969156, 2130969157, 2130969159, 2130969160, 2130969161, 2130969162, 2130969163,
    2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302,
    2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310,
    2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318,
    2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326,
    2130969327, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969333, 2130969334,
    2130969335, 2130969336, 2130969338, 2130969339, 2130969340, 2130969341, 2130969342, 2130969343,
    2130969344, 2130969345, 2130969494, 2130969495, 2130969542, 2130969550, 2130969900, 2130969902,
    2130969931,
  };

  /**
   * 107 entries: 14 smaller values, then 93 upper-range ones. Large parts of it match IDS_k2, but
   * the two are counted separately, so equal values can sit at different positions.
   */
  public static final int[] IDS_l2 = {
    16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16843039, 16843040,
    16843071, 16843072, 16843699, 16843700, 16843840, 2130968727, 2130968728, 2130968729, 2130968800,
    2130968941, 2130968944, 2130968945, 2130969145, 2130969146, 2130969147, 2130969148, 2130969149,
    2130969150, 2130969151, 2130969152, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157,
    2130969159, 2130969160, 2130969161, 2130969162, 2130969163, 2130969287, 2130969295, 2130969296,
    2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304,
    2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312,
    2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320,
    2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328,
    2130969329, 2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969336,
    2130969338, 2130969339, 2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345,
    2130969348,
  };

  public static final int[] IDS_m2 = {
    2130968947, 2130969555,
  };

  /**
   * 120 entries. Compared with IDS_k2, it adds 16843189, 16843190 and 2130969015 and leaves out
   * 2130969931. Those three inserts all fall before 2130969038, so that value moves from position
   * 34 in IDS_k2 to 37 here. This is the kind of shift any insert causes for later constants.
   */
  public static final int[] IDS_n2 = {
    16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
    16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
    16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
    2130968677, 2130968727, 2130968728, 2130968729, 2130968800, 2130968944, 2130968945, 2130969015,
    2130969038, 2130969145, 2130969146, 2130969147, 2130969148, 2130969149, 2130969150, 2130969151,
    2130969152, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157, 2130969159, 2130969160,
    2130969161, 2130969162, 2130969163, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299,
    2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307,
    2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315,
    2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323,
    2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969331,
    2130969332, 2130969333, 2130969334, 2130969335, 2130969336, 2130969338, 2130969339, 2130969340,
    2130969341, 2130969342, 2130969343, 2130969344, 2130969345, 2130969494, 2130969495, 2130969542,
    2130969550, 2130969900, 2130969902,
  };

  public static final int[] IDS_o2 = {
    2130969274, 2130969711,
  };

  /**
   * Seven entries, one smaller value first. It is the only list here that holds 2130969337, which
   * IDS_k2, IDS_l2, IDS_n2 and IDS_h3 skip between 2130969336 and 2130969338.
   */
  public static final int[] IDS_p2 = {
    16842931, 2130969290, 2130969291, 2130969292, 2130969337, 2130969346, 2130969347,
  };

  public static final int[] IDS_q2 = {
    2130968688, 2130968988, 2130968989, 2130968990, 2130968991, 2130968992, 2130968993, 2130968995,
    2130968996,
  };

  public static final int[] IDS_r2 = {
    2130968685, 2130968686, 2130968724, 2130968865, 2130969043, 2130969184, 2130969682, 2130969832,
  };

  public static final int[] IDS_s2 = {
    2130969060,
  };

  public static final int[] IDS_t2 = {
    2130968856, 2130969060, 2130969105, 2130969106, 2130969198, 2130969650, 2130969664,
  };

  public static final int[] IDS_u2 = {
    2130968730, 2130968731,
  };

  public static final int[] IDS_x2 = {
    16842766, 2130968707, 2130968708, 2130968742, 2130969060, 2130969078, 2130969120, 2130969121,
    2130969198, 2130969212, 2130969441, 2130969582, 2130969604, 2130969632, 2130969640, 2130969650,
    2130969920,
  };

  /**
   * One element, equal to position 0 of IDS_u2. IDS_u2 continues with 2130968731 at position 1.
   */
  public static final int[] IDS_N2 = {
    2130968730,
  };

  public static final int[] IDS_P2 = {
    2130969262, 2130969357,
  };

  public static final int[] IDS_Q2 = {
    2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969172, 2130969173,
  };

  public static final int[] IDS_R2 = {
    16844082, 16844083, 16844095, 16844143, 16844144, 2130969165, 2130969174, 2130969175, 2130969176,
    2130969907,
  };

  public static final int[] IDS_S2 = {
    16843017, 16843264, 2130969179,
  };

  public static final int[] IDS_W2 = {
    16842755, 16842960, 16842961,
  };

  /**
   * Equal to IDS_W2 without its middle element. 16842961 therefore sits at position 1 here but at
   * position 2 in IDS_W2.
   */
  public static final int[] IDS_X2 = {
    16842755, 16842961,
  };

  public static final int[] IDS_Y2 = {
    16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
    16844049, 16844050, 16844051,
  };

  public static final int[] IDS_Z2 = {
    16843173, 16844052,
  };

  public static final int[] IDS_a3 = {
    2130968672, 2130968761, 2130968963, 2130968985, 2130969525, 2130969605, 2130969606, 2130969608,
    2130969933,
  };

  public static final int[] IDS_b3 = {
    2130969381, 2130969382, 2130969383, 2130969527, 2130969529, 2130969530, 2130969533,
  };

  /**
   * 18 entries: twelve smaller values, then six upper-range ones. Positions 1 to 11 match IDS_T8
   * exactly, so a value at position k in IDS_T8 is at k + 1 here.
   */
  public static final int[] IDS_c3 = {
    16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
    16843560, 16843770, 16843840, 2130968987, 2130969183, 2130969494, 2130969496, 2130969900, 2130969902,
  };

  /**
   * 20 entries. Its first 16 match IDS_f3, while its last four, 2130969935 to 2130969938, are
   * shifted one step against IDS_f3's 2130969934 to 2130969937. 2130969935 is therefore position
   * 16 here and 17 there.
   */
  public static final int[] IDS_d3 = {
    16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
    16843840, 2130968987, 2130969183, 2130969494, 2130969496, 2130969900, 2130969902, 2130969935,
    2130969936, 2130969937, 2130969938,
  };

  public static final int[] IDS_e3 = {
    2130968987, 2130969038, 2130969183, 2130969272, 2130969496, 2130969542, 2130969544, 2130969545,
    2130969546, 2130969547, 2130969676, 2130969900,
  };

  public static final int[] IDS_f3 = {
    16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
    16843840, 2130968987, 2130969183, 2130969494, 2130969496, 2130969900, 2130969902, 2130969934,
    2130969935, 2130969936, 2130969937,
  };

  public static final int[] IDS_g3 = {
    2130969183, 2130969496, 2130969497, 2130969498, 2130969516, 2130969518, 2130969519, 2130969904,
    2130969905, 2130969906,
  };

  /**
   * 85 entries at positions 0 to 84, long enough for every index constant in this class. Nine
   * smaller values come first, then 76 upper-range ones.
   */
  public static final int[] IDS_h3 = {
    16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
    2130968727, 2130968728, 2130968729, 2130968800, 2130968944, 2130968945, 2130969295, 2130969296,
    2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304,
    2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312,
    2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320,
    2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969327, 2130969328, 2130969329,
    2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969336, 2130969338,
    2130969339, 2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345, 2130969440,
    2130969444, 2130969451, 2130969455,
  };

  public static final int[] IDS_i3 = {
    16842927, 16842948, 16843046, 16843047, 16843048, 2130969027, 2130969032, 2130969445, 2130969649,
  };

  public static final int[] IDS_j3 = {
    16842931, 16842996, 16842997, 16843137,
  };

  public static final int[] IDS_k3 = {
    2130969226, 2130969230,
  };

  public static final int[] IDS_l3 = {
    16843436, 16843437,
  };

  public static final int[] IDS_m3 = {
    2130968700, 2130968701, 2130968702, 2130968703,
  };

  public static final int[] IDS_n3 = {
    2130969391, 2130969392, 2130969393, 2130969394, 2130969395, 2130969396,
  };

  public static final int[] IDS_o3 = {
    16843296, 16843916, 2130969668, 2130969669, 2130969670, 2130969671,
  };

  public static final int[] IDS_v3 = {
    16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968707, 2130968708, 2130968973,
    2130969060, 2130969213, 2130969215, 2130969216, 2130969217, 2130969220, 2130969221, 2130969604,
    2130969632, 2130969640, 2130969714, 2130969715, 2130969872,
  };

  public static final int[] IDS_Q3 = {
    16842766, 2130968806, 2130969630, 2130969675,
  };

  public static final int[] IDS_V3 = {
    16843277, 2130969000, 2130969001, 2130969002, 2130969003, 2130969511, 2130969590, 2130969951,
    2130969952, 2130969953,
  };

  public static final int[] IDS_e4 = {
    16843191, 16843192, 16843193, 16843194, 2130969243, 2130969255, 2130969256, 2130969263,
    2130969264, 2130969268,
  };

  public static final int[] IDS_p4 = {
    16843237, 2130968794, 2130968808, 2130968810, 2130968811, 2130968812, 2130968813, 2130969604,
    2130969632, 2130969640, 2130969705, 2130969714, 2130969715,
  };

  public static final int[] IDS_A4 = {
    16843015, 2130968768, 2130968770, 2130968772, 2130968773, 2130968778, 2130968799, 2130968815,
    2130969083, 2130969090, 2130969922,
  };

  public static final int[] IDS_L4 = {
    2130969706, 2130969707,
  };

  public static final int[] IDS_M4 = {
    2130969028, 2130969030, 2130969031, 2130969033, 2130969280,
  };

  public static final int[] IDS_N4 = {
    2130968778, 2130969922,
  };

  /**
   * Two entries. The same adjacent pair, 2130969632 then 2130969640, appears inside many other
   * lists here, always next to each other but at a different position in each.
   */
  public static final int[] IDS_Q4 = {
    2130969632, 2130969640,
  };

  public static final int[] IDS_T4 = {
    2130969835, 2130969836, 2130969837, 2130969892, 2130969893, 2130969894,
  };

  public static final int[] IDS_U4 = {
    16843958, 16844159, 2130969356,
  };

  /**
   * Differs from IDS_U4 only at position 0. Positions 1 and 2 hold the same two values in both.
   */
  public static final int[] IDS_Y4 = {
    16842804, 16844159, 2130969356,
  };

  public static final int[] IDS_c5 = {
    2130968844, 2130969273,
  };

  public static final int[] IDS_d5 = {
    2130969376, 2130969378, 2130969504, 2130969723, 2130969858,
  };

  public static final int[] IDS_j5 = {
    16842766, 16842960, 16843156, 16843230, 16843231, 16843232,
  };

  /**
   * 23 entries: thirteen smaller values, then ten upper-range ones. Five of IDS_j5's six values
   * appear here, at other positions.
   */
  public static final int[] IDS_k5 = {
    16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
    16843235, 16843236, 16843237, 16843375, 2130968590, 2130968610, 2130968612, 2130968671, 2130968948,
    2130969220, 2130969221, 2130969514, 2130969647, 2130969881,
  };

  public static final int[] IDS_l5 = {
    16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969581, 2130969716,
  };

  public static final int[] IDS_m5 = {
    2130969456, 2130969457, 2130969458, 2130969459, 2130969460, 2130969461,
  };

  public static final int[] IDS_n5 = {
    2130968677, 2130969038, 2130969493, 2130969495, 2130969542, 2130969900,
  };

  public static final int[] IDS_o5 = {
    2130969517, 2130969520,
  };

  public static final int[] IDS_p5 = {
    2130968682, 2130968986, 2130969287, 2130969462, 2130969494, 2130969651,
  };

  public static final int[] IDS_q5 = {
    2130969004, 2130969288,
  };

  public static final int[] IDS_r5 = {
    2130969774, 2130969775, 2130969776,
  };

  public static final int[] IDS_s5 = {
    16843093, 16843097, 16843173, 2130969380, 2130969632,
  };

  public static final int[] IDS_t5 = {
    2130968707, 2130969060, 2130969241, 2130969242, 2130969247, 2130969248, 2130969252, 2130969253,
    2130969254, 2130969266, 2130969267, 2130969268, 2130969278, 2130969446,
  };

  public static final int[] IDS_u5 = {
    2130969191, 2130969250, 2130969448, 2130969527, 2130969533,
  };

  /**
   * 35 entries: four smaller values, then 31 upper-range ones, at positions 0 to 34.
   */
  public static final int[] IDS_v5 = {
    16842931, 16842964, 16842973, 16843039, 2130968745, 2130969030, 2130969031, 2130969049,
    2130969060, 2130969191, 2130969242, 2130969244, 2130969246, 2130969247, 2130969248, 2130969249,
    2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261,
    2130969265, 2130969268, 2130969269, 2130969446, 2130969632, 2130969640, 2130969717, 2130969718,
    2130969719, 2130969720, 2130969882,
  };

  public static final int[] IDS_w5 = {
    2130968841, 2130969772,
  };

  public static final int[] IDS_x5 = {
    2130969035, 2130969036, 2130969037, 2130969355, 2130969436, 2130969443, 2130969499, 2130969509,
    2130969521, 2130969883, 2130969884, 2130969885,
  };

  public static final int[] IDS_y5 = {
    16843126, 16843465, 2130969524,
  };

  public static final int[] IDS_z5 = {
    2130969702,
  };

  public static final int[] IDS_A5 = {
    16842972, 16843551, 2130969326, 2130969494, 2130969931,
  };

  public static final int[] IDS_B5 = {
    2130969419,
  };

  public static final int[] IDS_D5 = {
    2130969453, 2130969927,
  };

  public static final int[] IDS_E5 = {
    2130969526, 2130969532,
  };

  public static final int[] IDS_F5 = {
    16842948, 16842987, 16842993, 2130969122, 2130969123, 2130969124, 2130969125, 2130969126,
    2130969289, 2130969603, 2130969681, 2130969692,
  };

  public static final int[] IDS_G5 = {
    2130969235,
  };

  public static final int[] IDS_H5 = {
    2130968737,
  };

  public static final int[] IDS_J5 = {
    16842804, 16843087, 16843088, 2130969005, 2130969008, 2130969060, 2130969178, 2130969199,
    2130969504, 2130969714, 2130969715, 2130969856,
  };

  /**
   * 27 entries: seven smaller values, then 20 upper-range ones, at positions 0 to 26.
   */
  public static final int[] IDS_K5 = {
    16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968675, 2130968676,
    2130968690, 2130968846, 2130968939, 2130969007, 2130969186, 2130969191, 2130969199, 2130969222,
    2130969286, 2130969586, 2130969587, 2130969618, 2130969619, 2130969620, 2130969721, 2130969730,
    2130969921, 2130969932,
  };

  public static final int[] IDS_L5 = {
    2130968968, 2130968969, 2130968970, 2130968971, 2130968972, 2130968974, 2130968975, 2130968976,
    2130968977, 2130968978,
  };

  public static final int[] IDS_W5 = {
    2130968955, 2130968956, 2130968957, 2130968958, 2130968959, 2130968960, 2130968961, 2130969632,
    2130969640, 2130969714, 2130969715,
  };

  /**
   * Eight entries. The first five equal the first five of IDS_f0, so up to position 4 the same
   * index reads the same identifier from either array. From position 5 on the two lists differ.
   */
  public static final int[] IDS_X5 = {
    16843039, 16843040, 16843840, 2130968707, 2130968732, 2130968967, 2130969632, 2130969640,
  };

  public static final int[] IDS_d6 = {
    16842766, 16842788, 16843078, 16843486, 16843487, 2130969189, 2130969190, 2130969276, 2130969277,
    2130969454, 2130969833, 2130969834, 2130969838, 2130969839, 2130969840, 2130969844, 2130969845,
    2130969846, 2130969850, 2130969851, 2130969852, 2130969888, 2130969889, 2130969890, 2130969895,
  };

  public static final int[] IDS_e6 = {
    2130969678, 2130969679, 2130969680,
  };

  public static final int[] IDS_f6 = {
    16843039, 2130968611, 2130968678, 2130968704, 2130968707, 2130968708, 2130969060, 2130969437,
    2130969632, 2130969640,
  };

  public static final int[] IDS_q6 = {
    16842930, 16843126, 16843131, 16843362, 2130969566,
  };

  public static final int[] IDS_r6 = {
    16842960, 2130968946,
  };

  /**
   * Same six values as IDS_h, as a separate array. Changing an element in one leaves the other as
   * it was.
   */
  public static final int[] IDS_s6 = {
    16843036, 16843156, 16843157, 16843158, 16843532, 16843533,
  };

  public static final int[] IDS_t6 = {
    16843161,
  };

  public static final int[] IDS_u6 = {
    2130969009,
  };

  public static final int[] IDS_v6 = {
    16843044, 16843045, 16843074, 2130969653, 2130969689, 2130969735, 2130969736, 2130969740,
    2130969841, 2130969842, 2130969843, 2130969887, 2130969897, 2130969898,
  };

  public static final int[] IDS_w6 = {
    2130969922,
  };

  public static final int[] IDS_y6 = {
    16842754, 16842994, 16843087,
  };

  /**
   * 27 upper-range entries at positions 0 to 26, rising mostly by one. 2130969764 is at position
   * 21 and the next value, 2130969766, at 22.
   */
  public static final int[] IDS_C6 = {
    2130969743, 2130969744, 2130969745, 2130969746, 2130969747, 2130969748, 2130969749, 2130969750,
    2130969751, 2130969752, 2130969753, 2130969754, 2130969755, 2130969756, 2130969757, 2130969758,
    2130969759, 2130969760, 2130969761, 2130969762, 2130969763, 2130969764, 2130969766, 2130969767,
    2130969769, 2130969770, 2130969771,
  };

  public static final int[] IDS_e7 = {
    16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
    16843108, 16843692, 16844165, 2130969166, 2130969175, 2130969780, 2130969829,
  };

  public static final int[] IDS_s7 = {
    2130969824,
  };

  /**
   * 80 entries: seven smaller values, then 73 upper-range ones, at positions 0 to 79. The largest
   * index constant, 71, still fits.
   */
  public static final int[] IDS_u7 = {
    16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968750, 2130968751,
    2130968752, 2130968753, 2130968754, 2130968755, 2130968756, 2130968757, 2130968758, 2130968759,
    2130968760, 2130968979, 2130968980, 2130968981, 2130968982, 2130968983, 2130968984, 2130969068,
    2130969069, 2130969070, 2130969071, 2130969072, 2130969073, 2130969074, 2130969075, 2130969084,
    2130969085, 2130969086, 2130969087, 2130969088, 2130969089, 2130969091, 2130969092, 2130969096,
    2130969193, 2130969194, 2130969195, 2130969196, 2130969204, 2130969205, 2130969206, 2130969207,
    2130969537, 2130969538, 2130969539, 2130969540, 2130969541, 2130969552, 2130969553, 2130969554,
    2130969578, 2130969579, 2130969580, 2130969632, 2130969640, 2130969695, 2130969696, 2130969697,
    2130969698, 2130969699, 2130969700, 2130969701, 2130969727, 2130969728, 2130969729,
  };

  public static final int[] IDS_N8 = {
    16842804, 2130969076, 2130969077,
  };

  /**
   * 30 entries, two smaller values first. Six of its values, 2130968949 to 2130968954, also appear
   * in IDS_a, at positions 5 to 10 here and 3 to 8 there.
   */
  public static final int[] IDS_R8 = {
    16842927, 16843072, 2130968769, 2130968854, 2130968855, 2130968949, 2130968950, 2130968951,
    2130968952, 2130968953, 2130968954, 2130969375, 2130969377, 2130969438, 2130969446, 2130969502,
    2130969503, 2130969566, 2130969722, 2130969724, 2130969725, 2130969857, 2130969861, 2130969862,
    2130969863, 2130969864, 2130969865, 2130969866, 2130969868, 2130969869,
  };

  public static final int[] IDS_S8 = {
    16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968707,
  };

  /**
   * Eleven smaller-range values, equal to positions 1 to 11 of IDS_c3.
   */
  public static final int[] IDS_T8 = {
    16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
    16843770, 16843840,
  };

  public static final int[] IDS_U8 = {
    16842960, 2130968696, 2130968942, 2130968943, 2130969054, 2130969288, 2130969491, 2130969542,
    2130969693, 2130969899, 2130969901,
  };

  public static final int[] IDS_V8 = {
    2130968946, 2130969595, 2130969596, 2130969597, 2130969598,
  };

  public static final int[] IDS_W8 = {
    16842752, 16842970, 2130969528, 2130969531, 2130969831,
  };

  public static final int[] IDS_X8 = {
    16842964, 2130968707, 2130968708,
  };

  /**
   * One element, so only index 0 is valid. The same value is the first entry of IDS_k2, IDS_l2,
   * IDS_n2 and IDS_h3.
   */
  public static final int[] IDS_Y8 = {
    16842948,
  };

  /**
   * Three smaller-range values at positions 0 to 2. This is the last array declared; adding a new
   * list anywhere in the class leaves the positions inside existing arrays unchanged.
   */
  public static final int[] IDS_Z8 = {
    16842960, 16842994, 16842995,
  };
}
