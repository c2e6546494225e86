package com.tortator.learn.german;

public final class R {
  public static final class string {
    public static final int english_german_lesson_81_english_text_15=0x7f102659;

    public static final int english_german_lesson_81_english_text_16=0x7f10265a;

    public static final int english_german_lesson_81_english_text_17=0x7f10265b;

    public static final int english_german_lesson_81_english_text_18=0x7f10265c;

    public static final int english_german_lesson_81_english_text_19=0x7f10265d;

    public static final int english_german_lesson_81_english_text_20=0x7f10265e;

    public static final int english_german_lesson_81_english_text_21=0x7f10265f;

    public static final int english_german_lesson_81_english_text_22=0x7f102660;

    public static final int english_german_lesson_81_english_text_23=0x7f102661;

    public static final int english_german_lesson_81_german_text_01=0x7f102662;

    public static final int english_german_lesson_81_german_text_02=0x7f102663;

    public static final int english_german_lesson_81_german_text_03=0x7f102664;

    public static final int english_german_lesson_81_german_text_04=0x7f102665;

    public static final int english_german_lesson_81_german_text_05=0x7f102666;

    public static final int english_german_lesson_81_german_text_06=0x7f102667;

    public static final int english_german_lesson_81_german_text_07=0x7f102668;

    public static final int english_german_lesson_81_german_text_08=0x7f102669;

    public static final int english_german_lesson_81_german_text_09=0x7f10266a;

    public static final int english_german_lesson_81_german_text_10=0x7f10266b;

    public static final int english_german_lesson_81_german_text_11=0x7f10266c;

    public static final int english_german_lesson_81_german_text_12=0x7f10266d;

    public static final int english_german_lesson_81_german_text_13=0x7f10266e;

    public static final int english_german_lesson_81_german_text_14=0x7f10266f;

    public static final int english_german_lesson_81_german_text_15=0x7f102670;

    public static final int english_german_lesson_81_german_text_16=0x7f102671;

    public static final int english_german_lesson_81_german_text_17=0x7f102672;

    public static final int english_german_lesson_81_german_text_18=0x7f102673;

    public static final int english_german_lesson_81_german_text_19=0x7f102674;

    public static final int english_german_lesson_81_german_text_20=0x7f102675;

    public static final int english_german_lesson_81_german_text_21=0x7f102676;

    public static final int english_german_lesson_81_german_text_22=0x7f102677;

    public static final int english_german_lesson_81_german_text_23=0x7f102678;

    public static final int english_german_lesson_82_english_text_01=0x7f102679;

    public static final int english_german_lesson_82_english_text_02=0x7f10267a;

    public static final int english_german_lesson_82_english_text_03=0x7f10267b;

    public static final int english_german_lesson_82_english_text_04=0x7f10267c;

    public static final int english_german_lesson_82_english_text_05=0x7f10267d;

    public static final int english_german_lesson_82_english_text_06=0x7f10267e;

    public static final int english_german_lesson_82_english_text_07=0x7f10267f;

    public static final int english_german_lesson_82_english_text_08=0x7f102680;

    public static final int english_german_lesson_82_english_text_09=0x7f102681;

    public static final int english_german_lesson_82_english_text_10=0x7f102682;

    public static final int english_german_lesson_82_english_text_11=0x7f102683;

    public static final int english_german_lesson_82_english_text_12=0x7f102684;

    public static final int english_german_lesson_82_english_text_13=0x7f102685;

    public static final int english_german_lesson_82_english_text_14=0x7f102686;

    public static final int english_german_lesson_82_english_text_15=0x7f102687;

    public static final int english_german_lesson_82_english_text_16=0x7f102688;

    public static final int english_german_lesson_82_english_text_17=0x7f102689;

    public static final int english_german_lesson_82_german_text_01=0x7f10268a;

    public static final int english_german_lesson_82_german_text_02=0x7f10268b;

    public static final int english_german_lesson_82_german_text_03=0x7f10268c;

    public static final int english_german_lesson_82_german_text_04=0x7f10268d;

    public static final int english_german_lesson_82_german_text_05=0x7f10268e;

    public static final int english_german_lesson_82_german_text_06=0x7f10268f;

    public static final int english_german_lesson_82_german_text_07=0x7f102690;

    public static final int english_german_lesson_82_german_text_08=0x7f102691;

    public static final int english_german_lesson_82_german_text_09=0x7f102692;

    public static final int english_german_lesson_82_german_text_10=0x7f102693;

    public static final int english_german_lesson_82_german_text_11=0x7f102694;

    public static final int english_german_lesson_82_german_text_12=0x7f102695;

    public static final int english_german_lesson_82_german_text_13=0x7f102696;

    public static final int english_german_lesson_82_german_text_14=0x7f102697;

    public static final int english_german_lesson_82_german_text_15=0x7f102698;

    public static final int english_german_lesson_82_german_text_16=0x7f102699;

    public static final int english_german_lesson_82_german_text_17=0x7f10269a;

    public static final int english_german_lesson_83_english_text_01=0x7f10269b;

    public static final int english_german_lesson_83_english_text_02=0x7f10269c;

    public static final int english_german_lesson_83_english_text_03=0x7f10269d;

    public static final int english_german_lesson_83_english_text_04=0x7f10269e;

    public static final int english_german_lesson_83_english_text_05=0x7f10269f;

    public static final int english_german_lesson_83_english_text_06=0x7f1026a0;

    public static final int english_german_lesson_83_english_text_07=0x7f1026a1;

    public static final int english_german_lesson_83_english_text_08=0x7f1026a2;

    public static final int english_german_lesson_83_english_text_09=0x7f1026a3;

    public static final int english_german_lesson_83_english_text_10=0x7f1026a4;

    public static final int english_german_lesson_83_english_text_11=0x7f1026a5;

    public static final int english_german_lesson_83_english_text_12=0x7f1026a6;

    public static final int english_german_lesson_83_english_text_13=0x7f1026a7;

    public static final int english_german_lesson_83_german_text_01=0x7f1026a8;

    public static final int english_german_lesson_83_german_text_02=0x7f1026a9;

    public static final int english_german_lesson_83_german_text_03=0x7f1026aa;

    public static final int english_german_lesson_83_german_text_04=0x7f1026ab;

    public static final int english_german_lesson_83_german_text_05=0x7f1026ac;

    public static final int english_german_lesson_83_german_text_06=0x7f1026ad;

    public static final int english_german_lesson_83_german_text_07=0x7f1026ae;

    public static final int english_german_lesson_83_german_text_08=0x7f1026af;

    public static final int english_german_lesson_83_german_text_09=0x7f1026b0;

    public static final int english_german_lesson_83_german_text_10=0x7f1026b1;

    public static final int english_german_lesson_83_german_text_11=0x7f1026b2;

    public static final int english_german_lesson_83_german_text_12=0x7f1026b3;

    public static final int english_german_lesson_83_german_text_13=0x7f1026b4;

    public static final int english_german_lesson_84_english_text_01=0x7f1026b5;

    public static final int english_german_lesson_84_english_text_02=0x7f1026b6;

    public static final int english_german_lesson_84_english_text_03=0x7f1026b7;

    public static final int english_german_lesson_84_english_text_04=0x7f1026b8;

    public static final int english_german_lesson_84_english_text_05=0x7f1026b9;

    public static final int english_german_lesson_84_english_text_06=0x7f1026ba;

    public static final int english_german_lesson_84_english_text_07=0x7f1026bb;

    public static final int english_german_lesson_84_english_text_08=0x7f1026bc;

    public static final int english_german_lesson_84_english_text_09=0x7f1026bd;

    public static final int english_german_lesson_84_english_text_10=0x7f1026be;

    public static final int english_german_lesson_84_english_text_11=0x7f1026bf;

    public static final int english_german_lesson_84_english_text_12=0x7f1026c0;

    public static final int english_german_lesson_84_german_text_01=0x7f1026c1;

    public static final int english_german_lesson_84_german_text_02=0x7f1026c2;

    public static final int english_german_lesson_84_german_text_03=0x7f1026c3;

    public static final int english_german_lesson_84_german_text_04=0x7f1026c4;

    public static final int english_german_lesson_84_german_text_05=0x7f1026c5;

    public static final int english_german_lesson_84_german_text_06=0x7f1026c6;

    public static final int english_german_lesson_84_german_text_07=0x7f1026c7;

    public static final int english_german_lesson_84_german_text_08=0x7f1026c8;

    public static final int english_german_lesson_84_german_text_09=0x7f1026c9;

    public static final int english_german_lesson_84_german_text_10=0x7f1026ca;

    public static final int english_german_lesson_84_german_text_11=0x7f1026cb;

    public static final int english_german_lesson_84_german_text_12=0x7f1026cc;

    public static final int english_german_lesson_85_english_text_01=0x7f1026cd;

    public static final int english_german_lesson_85_english_text_02=0x7f1026ce;

    public static final int english_german_lesson_85_english_text_03=0x7f1026cf;

    public static final int english_german_lesson_85_english_text_04=0x7f1026d0;

    public static final int english_german_lesson_85_english_text_05=0x7f1026d1;

    public static final int english_german_lesson_85_english_text_06=0x7f1026d2;

    public static final int english_german_lesson_85_english_text_07=0x7f1026d3;

    public static final int english_german_lesson_85_english_text_08=0x7f1026d4;

    public static final int english_german_lesson_85_english_text_09=0x7f1026d5;

    public static final int english_german_lesson_85_english_text_10=0x7f1026d6;

    public static final int english_german_lesson_85_english_text_11=0x7f1026d7;

    public static final int english_german_lesson_85_english_text_12=0x7f1026d8;

    public static final int english_german_lesson_85_english_text_13=0x7f1026d9;

    public static final int english_german_lesson_85_english_text_14=0x7f1026da;

    public static final int english_german_lesson_85_english_text_15=0x7f1026db;

    public static final int english_german_lesson_85_german_text_01=0x7f1026dc;

    public static final int english_german_lesson_85_german_text_02=0x7f1026dd;

    public static final int english_german_lesson_85_german_text_03=0x7f1026de;

    public static final int english_german_lesson_85_german_text_04=0x7f1026df;

    public static final int english_german_lesson_85_german_text_05=0x7f1026e0;

    public static final int english_german_lesson_85_german_text_06=0x7f1026e1;

    public static final int english_german_lesson_85_german_text_07=0x7f1026e2;

    public static final int english_german_lesson_85_german_text_08=0x7f1026e3;

    public static final int english_german_lesson_85_german_text_09=0x7f1026e4;

    public static final int english_german_lesson_85_german_text_10=0x7f1026e5;

    public static final int english_german_lesson_85_german_text_11=0x7f1026e6;

    public static final int english_german_lesson_85_german_text_12=0x7f1026e7;

    public static final int english_german_lesson_85_german_text_13=0x7f1026e8;

    public static final int english_german_lesson_85_german_text_14=0x7f1026e9;

    public static final int english_german_lesson_85_german_text_15=0x7f1026ea;

    public static final int english_german_lesson_86_english_text_01=0x7f1026eb;

    public static final int english_german_lesson_86_english_text_02=0x7f1026ec;

    public static final int english_german_lesson_86_english_text_03=0x7f1026ed;

    public static final int english_german_lesson_86_english_text_04=0x7f1026ee;

    public static final int english_german_lesson_86_english_text_05=0x7f1026ef;

    public static final int english_german_lesson_86_english_text_06=0x7f1026f0;

    public static final int english_german_lesson_86_english_text_07=0x7f1026f1;

    public static final int english_german_lesson_86_english_text_08=0x7f1026f2;

    public static final int english_german_lesson_86_english_text_09=0x7f1026f3;

    public static final int english_german_lesson_86_english_text_10=0x7f1026f4;

    public static final int english_german_lesson_86_english_text_11=0x7f1026f5;

    public static final int english_german_lesson_86_english_text_12=0x7f1026f6;

    public static final int english_german_lesson_86_english_text_13=0x7f1026f7;

    public static final int english_german_lesson_86_german_text_01=0x7f1026f8;

    public static final int english_german_lesson_86_german_text_02=0x7f1026f9;

    public static final int english_german_lesson_86_german_text_03=0x7f1026fa;

    public static final int english_german_lesson_86_german_text_04=0x7f1026fb;

    public static final int english_german_lesson_86_german_text_05=0x7f1026fc;

    public static final int english_german_lesson_86_german_text_06=0x7f1026fd;

    public static final int english_german_lesson_86_german_text_07=0x7f1026fe;

    public static final int english_german_lesson_86_german_text_08=0x7f1026ff;

    public static final int english_german_lesson_86_german_text_09=0x7f102700;

    public static final int english_german_lesson_86_german_text_10=0x7f102701;

    public static final int english_german_lesson_86_german_text_11=0x7f102702;

    public static final int english_german_lesson_86_german_text_12=0x7f102703;

    public static final int english_german_lesson_86_german_text_13=0x7f102704;

    public static final int english_german_lesson_87_english_text_01=0x7f102705;

    public static final int english_german_lesson_87_english_text_02=0x7f102706;

    public static final int english_german_lesson_87_english_text_03=0x7f102707;

    public static final int english_german_lesson_87_english_text_04=0x7f102708;

    public static final int english_german_lesson_87_english_text_05=0x7f102709;

    public static final int english_german_lesson_87_english_text_06=0x7f10270a;

    public static final int english_german_lesson_87_english_text_07=0x7f10270b;

    public static final int english_german_lesson_87_english_text_08=0x7f10270c;

    public static final int english_german_lesson_87_english_text_09=0x7f10270d;

    public static final int english_german_lesson_87_english_text_10=0x7f10270e;

    public static final int english_german_lesson_87_english_text_11=0x7f10270f;

    public static final int english_german_lesson_87_german_text_01=0x7f102710;

    public static final int english_german_lesson_87_german_text_02=0x7f102711;

    public static final int english_german_lesson_87_german_text_03=0x7f102712;

    public static final int english_german_lesson_87_german_text_04=0x7f102713;

    public static final int english_german_lesson_87_german_text_05=0x7f102714;

    public static final int english_german_lesson_87_german_text_06=0x7f102715;

    public static final int english_german_lesson_87_german_text_07=0x7f102716;

    public static final int english_german_lesson_87_german_text_08=0x7f102717;

    public static final int english_german_lesson_87_german_text_09=0x7f102718;

    public static final int english_german_lesson_87_german_text_10=0x7f102719;

    public static final int english_german_lesson_87_german_text_11=0x7f10271a;

    public static final int english_german_lesson_88_english_text_01=0x7f10271b;

    public static final int english_german_lesson_88_english_text_02=0x7f10271c;

    public static final int english_german_lesson_88_english_text_03=0x7f10271d;

    public static final int english_german_lesson_88_english_text_04=0x7f10271e;

    public static final int english_german_lesson_88_english_text_05=0x7f10271f;

    public static final int english_german_lesson_88_english_text_06=0x7f102720;

    public static final int english_german_lesson_88_english_text_07=0x7f102721;

    public static final int english_german_lesson_88_english_text_08=0x7f102722;

    public static final int english_german_lesson_88_english_text_09=0x7f102723;

    public static final int english_german_lesson_88_english_text_10=0x7f102724;

    public static final int english_german_lesson_88_english_text_11=0x7f102725;

    public static final int english_german_lesson_88_english_text_12=0x7f102726;

    public static final int english_german_lesson_88_english_text_13=0x7f102727;

    public static final int english_german_lesson_88_english_text_14=0x7f102728;

    public static final int english_german_lesson_88_english_text_15=0x7f102729;

    public static final int english_german_lesson_88_english_text_16=0x7f10272a;

    public static final int english_german_lesson_88_english_text_17=0x7f10272b;

    public static final int english_german_lesson_88_english_text_18=0x7f10272c;

    public static final int english_german_lesson_88_english_text_19=0x7f10272d;

    public static final int english_german_lesson_88_english_text_20=0x7f10272e;

    public static final int english_german_lesson_88_german_text_01=0x7f10272f;

    public static final int english_german_lesson_88_german_text_02=0x7f102730;

    public static final int english_german_lesson_88_german_text_03=0x7f102731;

    public static final int english_german_lesson_88_german_text_04=0x7f102732;

    public static final int english_german_lesson_88_german_text_05=0x7f102733;

    public static final int english_german_lesson_88_german_text_06=0x7f102734;

    public static final int english_german_lesson_88_german_text_07=0x7f102735;

    public static final int english_german_lesson_88_german_text_08=0x7f102736;

    public static final int english_german_lesson_88_german_text_09=0x7f102737;

    public static final int english_german_lesson_88_german_text_10=0x7f102738;

    public static final int english_german_lesson_88_german_text_11=0x7f102739;

    public static final int english_german_lesson_88_german_text_12=0x7f10273a;

    public static final int english_german_lesson_88_german_text_13=0x7f10273b;

    public static final int english_german_lesson_88_german_text_14=0x7f10273c;

    public static final int english_german_lesson_88_german_text_15=0x7f10273d;

    public static final int english_german_lesson_88_german_text_16=0x7f10273e;

    public static final int english_german_lesson_88_german_text_17=0x7f10273f;

    public static final int english_german_lesson_88_german_text_18=0x7f102740;

    public static final int english_german_lesson_88_german_text_19=0x7f102741;

    public static final int english_german_lesson_88_german_text_20=0x7f102742;

    public static final int english_german_lesson_89_english_text_01=0x7f102743;

    public static final int english_german_lesson_89_english_text_02=0x7f102744;

    public static final int english_german_lesson_89_english_text_03=0x7f102745;

    public static final int english_german_lesson_89_english_text_04=0x7f102746;

    public static final int english_german_lesson_89_english_text_05=0x7f102747;

    public static final int english_german_lesson_89_english_text_06=0x7f102748;

    public static final int english_german_lesson_89_english_text_07=0x7f102749;

    public static final int english_german_lesson_89_english_text_08=0x7f10274a;

    public static final int english_german_lesson_89_english_text_09=0x7f10274b;

    public static final int english_german_lesson_89_english_text_10=0x7f10274c;

    public static final int english_german_lesson_89_english_text_11=0x7f10274d;

    public static final int english_german_lesson_89_english_text_12=0x7f10274e;

    public static final int english_german_lesson_89_english_text_13=0x7f10274f;

    public static final int english_german_lesson_89_english_text_14=0x7f102750;

    public static final int english_german_lesson_89_german_text_01=0x7f102751;

    public static final int english_german_lesson_89_german_text_02=0x7f102752;

    public static final int english_german_lesson_89_german_text_03=0x7f102753;

    public static final int english_german_lesson_89_german_text_04=0x7f102754;

    public static final int english_german_lesson_89_german_text_05=0x7f102755;

    public static final int english_german_lesson_89_german_text_06=0x7f102756;

    public static final int english_german_lesson_89_german_text_07=0x7f102757;

    public static final int english_german_lesson_89_german_text_08=0x7f102758;

    public static final int english_german_lesson_89_german_text_09=0x7f102759;

    public static final int english_german_lesson_89_german_text_10=0x7f10275a;

    public static final int english_german_lesson_89_german_text_11=0x7f10275b;

    public static final int english_german_lesson_89_german_text_12=0x7f10275c;

    public static final int english_german_lesson_89_german_text_13=0x7f10275d;

    public static final int english_german_lesson_89_german_text_14=0x7f10275e;

    public static final int english_german_lesson_8_english_text_01=0x7f10275f;

    public static final int english_german_lesson_8_english_text_02=0x7f102760;

    public static final int english_german_lesson_8_english_text_03=0x7f102761;

    public static final int english_german_lesson_8_english_text_04=0x7f102762;

    public static final int english_german_lesson_8_english_text_05=0x7f102763;

    public static final int english_german_lesson_8_english_text_06=0x7f102764;

    public static final int english_german_lesson_8_english_text_07=0x7f102765;

    public static final int english_german_lesson_8_english_text_08=0x7f102766;

    public static final int english_german_lesson_8_english_text_09=0x7f102767;

    public static final int english_german_lesson_8_english_text_10=0x7f102768;

    public static final int english_german_lesson_8_english_text_11=0x7f102769;

    public static final int english_german_lesson_8_english_text_12=0x7f10276a;

    public static final int english_german_lesson_8_english_text_13=0x7f10276b;

    public static final int english_german_lesson_8_english_text_14=0x7f10276c;

    public static final int english_german_lesson_8_english_text_15=0x7f10276d;

    public static final int english_german_lesson_8_english_text_16=0x7f10276e;

    public static final int english_german_lesson_8_english_text_17=0x7f10276f;

    public static final int english_german_lesson_8_english_text_18=0x7f102770;

    public static final int english_german_lesson_8_english_text_19=0x7f102771;

    public static final int english_german_lesson_8_english_text_20=0x7f102772;

    public static final int english_german_lesson_8_english_text_21=0x7f102773;

    public static final int english_german_lesson_8_english_text_22=0x7f102774;

    public static final int english_german_lesson_8_english_text_23=0x7f102775;

    public static final int english_german_lesson_8_english_text_24=0x7f102776;

    public static final int english_german_lesson_8_english_text_25=0x7f102777;

    public static final int english_german_lesson_8_english_text_26=0x7f102778;

    public static final int english_german_lesson_8_english_text_27=0x7f102779;

    public static final int english_german_lesson_8_english_text_28=0x7f10277a;

    public static final int english_german_lesson_8_english_text_29=0x7f10277b;

    public static final int english_german_lesson_8_english_text_30=0x7f10277c;

    public static final int english_german_lesson_8_english_text_31=0x7f10277d;

    public static final int english_german_lesson_8_english_text_32=0x7f10277e;

    public static final int english_german_lesson_8_english_text_33=0x7f10277f;

    public static final int english_german_lesson_8_english_text_34=0x7f102780;

    public static final int english_german_lesson_8_english_text_35=0x7f102781;

    public static final int english_german_lesson_8_english_text_36=0x7f102782;

    public static final int english_german_lesson_8_english_text_37=0x7f102783;

    public static final int english_german_lesson_8_english_text_38=0x7f102784;

    public static final int english_german_lesson_8_english_text_39=0x7f102785;

    public static final int english_german_lesson_8_english_text_40=0x7f102786;

    public static final int english_german_lesson_8_english_text_41=0x7f102787;

    public static final int english_german_lesson_8_english_text_42=0x7f102788;

    public static final int english_german_lesson_8_english_text_43=0x7f102789;

    public static final int english_german_lesson_8_english_text_44=0x7f10278a;

    public static final int english_german_lesson_8_english_text_45=0x7f10278b;

    public static final int english_german_lesson_8_english_text_46=0x7f10278c;

    public static final int english_german_lesson_8_english_text_47=0x7f10278d;

    public static final int english_german_lesson_8_english_text_48=0x7f10278e;

    public static final int english_german_lesson_8_english_text_49=0x7f10278f;

    public static final int english_german_lesson_8_english_text_50=0x7f102790;

    public static final int english_german_lesson_8_english_text_51=0x7f102791;

    public static final int english_german_lesson_8_english_text_52=0x7f102792;

    public static final int english_german_lesson_8_english_text_53=0x7f102793;

    public static final int english_german_lesson_8_english_text_54=0x7f102794;

    public static final int english_german_lesson_8_english_text_55=0x7f102795;

    public static final int english_german_lesson_8_english_text_56=0x7f102796;

    public static final int english_german_lesson_8_german_text_01=0x7f102797;

    public static final int english_german_lesson_8_german_text_02=0x7f102798;

    public static final int english_german_lesson_8_german_text_03=0x7f102799;

    public static final int english_german_lesson_8_german_text_04=0x7f10279a;

    public static final int english_german_lesson_8_german_text_05=0x7f10279b;

    public static final int english_german_lesson_8_german_text_06=0x7f10279c;
  }
}
