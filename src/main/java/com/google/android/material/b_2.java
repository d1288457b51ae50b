/*
 * Holds only compile-time constants: scalar ints that count up from zero in named runs, and int
 * arrays of fixed values, with no methods and no state that changes. Most runs of scalars stay
 * below the length of the array whose name sorts just before the run, so the scalars fit as
 * positions in that array; for example adH through aeu cover 0 to 40 and adG has 41 entries. The
 * scalar names are in ASCII order, which puts capitals before small letters, so one run can be
 * split across the file. The only code that runs is the array initializers, during static
 * initialization.
 */
package com.google.android.material;

/**
 * Final and made only of static members. The scalars are constant variables, so javac copies their
 * values into each class that reads them, and a change here reaches those callers only when they
 * are recompiled too. The arrays are not inlined: every reader gets the same shared instance.
 */
public final class b_2 {
   /**
    * adA to adF (6 to 11) finish the run that starts with adu to adz (0 to 5) further down, split
    * only by the capital-first sort order; together they cover 0 to 11.
    */
   public static final int adA = 6;
   public static final int adB = 7;
   public static final int adC = 8;
   public static final int adD = 9;
   public static final int adE = 10;
   public static final int adF = 11;
   /**
    * adH to adZ (0 to 18) continue as aea to aeu further down and reach 40, which is the last
    * position in adG's 41 entries; 37 has no name.
    */
   public static final int adH = 0;
   public static final int adI = 1;
   public static final int adJ = 2;
   public static final int adK = 3;
   public static final int adL = 4;
   public static final int adM = 5;
   public static final int adN = 6;
   public static final int adO = 7;
   public static final int adP = 8;
   public static final int adQ = 9;
   public static final int adR = 10;
   public static final int adS = 11;
   public static final int adT = 12;
   public static final int adU = 13;
   public static final int adV = 14;
   public static final int adW = 15;
   public static final int adX = 16;
   public static final int adY = 17;
   public static final int adZ = 18;
   /**
    * adr and ads are 0 and 1, the only two positions in adq.
    */
   public static final int adr = 0;
   public static final int ads = 1;
   /**
    * With adA to adF these reach 11, while adt has 13 entries, so position 12 has no name here.
    */
   public static final int adu = 0;
   public static final int adv = 1;
   public static final int adw = 2;
   public static final int adx = 3;
   public static final int ady = 4;
   public static final int adz = 5;
   /**
    * aeA to aeC (4 to 6) finish aew to aez (0 to 3), which gives seven values for the seven
    * entries of aev.
    */
   public static final int aeA = 4;
   public static final int aeB = 5;
   public static final int aeC = 6;
   /**
    * aeE and aeF cover both entries of aeD.
    */
   public static final int aeE = 0;
   public static final int aeF = 1;
   /**
    * aeH to aeT run from 0 to 12, and then aeU and aeV jump to 15 and 16, so 13 and 14 have no
    * name; 16 is the last position in aeG's 17 entries.
    */
   public static final int aeH = 0;
   public static final int aeI = 1;
   public static final int aeJ = 2;
   public static final int aeK = 3;
   public static final int aeL = 4;
   public static final int aeM = 5;
   public static final int aeN = 6;
   public static final int aeO = 7;
   public static final int aeP = 8;
   public static final int aeQ = 9;
   public static final int aeR = 10;
   public static final int aeS = 11;
   public static final int aeT = 12;
   public static final int aeU = 15;
   public static final int aeV = 16;
   /**
    * aeX is the only position in the one-entry aeW.
    */
   public static final int aeX = 0;
   /**
    * aeZ is 0, and afa further down is 1, which covers the two entries of aeY.
    */
   public static final int aeZ = 0;
   public static final int aea = 19;
   public static final int aeb = 20;
   public static final int aec = 21;
   public static final int aed = 22;
   public static final int aee = 23;
   public static final int aef = 24;
   public static final int aeg = 25;
   public static final int aeh = 26;
   public static final int aei = 27;
   public static final int aej = 28;
   public static final int aek = 29;
   public static final int ael = 30;
   public static final int aem = 31;
   public static final int aen = 32;
   public static final int aeo = 33;
   public static final int aep = 34;
   public static final int aeq = 35;
   public static final int aer = 36;
   /**
    * The run jumps from 36 to 38 here, so 37 has no name.
    */
   public static final int aes = 38;
   public static final int aet = 39;
   public static final int aeu = 40;
   public static final int aew = 0;
   public static final int aex = 1;
   public static final int aey = 2;
   public static final int aez = 3;
   /**
    * afA (20) ends the run afi to afy (0 to 16) plus afz (19); 17 and 18 have no name, and 20 is
    * the last position in afh's 21 entries.
    */
   public static final int afA = 20;
   /**
    * afC to afJ start at 1, not 0; afB has nine entries, so its first position has no name.
    */
   public static final int afC = 1;
   public static final int afD = 2;
   public static final int afE = 3;
   public static final int afF = 4;
   public static final int afG = 5;
   public static final int afH = 6;
   public static final int afI = 7;
   public static final int afJ = 8;
   /**
    * afL to afU (0 to 9) match the ten entries of afK one to one.
    */
   public static final int afL = 0;
   public static final int afM = 1;
   public static final int afN = 2;
   public static final int afO = 3;
   public static final int afP = 4;
   public static final int afQ = 5;
   public static final int afR = 6;
   public static final int afS = 7;
   public static final int afT = 8;
   public static final int afU = 9;
   /**
    * afW and afX cover afV's two entries.
    */
   public static final int afW = 0;
   public static final int afX = 1;
   /**
    * afZ is 0, and aga further down is 1, which together cover afY's two entries.
    */
   public static final int afZ = 0;
   public static final int afa = 1;
   /**
    * afc to afe cover the three entries of afb.
    */
   public static final int afc = 0;
   public static final int afd = 1;
   public static final int afe = 2;
   /**
    * afg is the only position in the one-entry aff.
    */
   public static final int afg = 0;
   public static final int afi = 0;
   public static final int afj = 1;
   public static final int afk = 2;
   public static final int afl = 3;
   public static final int afm = 4;
   public static final int afn = 5;
   public static final int afo = 6;
   public static final int afp = 7;
   public static final int afq = 8;
   public static final int afr = 9;
   public static final int afs = 10;
   public static final int aft = 11;
   public static final int afu = 12;
   public static final int afv = 13;
   public static final int afw = 14;
   public static final int afx = 15;
   public static final int afy = 16;
   public static final int afz = 19;
   /**
    * agA to agG (1 to 7) follow agz (0) further down and reach 7, the last of agy's eight
    * positions.
    */
   public static final int agA = 1;
   public static final int agB = 2;
   public static final int agC = 3;
   public static final int agD = 4;
   public static final int agE = 5;
   public static final int agF = 6;
   public static final int agG = 7;
   /**
    * agH to agK repeat 6 and 7 and go on to 8 and 9, which lie past agy's eight entries.
    */
   public static final int agH = 6;
   public static final int agI = 7;
   public static final int agJ = 8;
   public static final int agK = 9;
   /**
    * agM is the only position in the one-entry agL.
    */
   public static final int agM = 0;
   /**
    * agO to agZ (0 to 11) begin the longest run, which continues through aha to ahz and ahA to ahV
    * and ends at 61, the last position in agN's 62 entries.
    */
   public static final int agO = 0;
   public static final int agP = 1;
   public static final int agQ = 2;
   public static final int agR = 3;
   public static final int agS = 4;
   public static final int agT = 5;
   public static final int agU = 6;
   public static final int agV = 7;
   public static final int agW = 8;
   public static final int agX = 9;
   public static final int agY = 10;
   public static final int agZ = 11;
   public static final int aga = 1;
   /**
    * agc and agd cover both entries of agb; agf and agg do the same for age, and agi to agk for
    * agh's three.
    */
   public static final int agc = 0;
   public static final int agd = 1;
   public static final int agf = 0;
   public static final int agg = 1;
   public static final int agi = 0;
   public static final int agj = 1;
   public static final int agk = 2;
   /**
    * agm is the only position in agl, and ago to agx (0 to 9) cover agn's ten entries.
    */
   public static final int agm = 0;
   public static final int ago = 0;
   public static final int agp = 1;
   public static final int agq = 2;
   public static final int agr = 3;
   public static final int ags = 4;
   public static final int agt = 5;
   public static final int agu = 6;
   public static final int agv = 7;
   public static final int agw = 8;
   public static final int agx = 9;
   public static final int agz = 0;
   public static final int ahA = 38;
   public static final int ahB = 39;
   public static final int ahC = 40;
   public static final int ahD = 41;
   public static final int ahE = 42;
   public static final int ahF = 43;
   public static final int ahG = 44;
   public static final int ahH = 45;
   public static final int ahI = 46;
   public static final int ahJ = 47;
   public static final int ahK = 48;
   public static final int ahL = 49;
   public static final int ahM = 50;
   public static final int ahN = 51;
   /**
    * The run jumps from 51 to 54 here, so 52 and 53 have no name.
    */
   public static final int ahO = 54;
   public static final int ahP = 55;
   public static final int ahQ = 56;
   public static final int ahR = 57;
   public static final int ahS = 58;
   public static final int ahT = 59;
   public static final int ahU = 60;
   public static final int ahV = 61;
   /**
    * ahX to ahZ cover ahW's three entries.
    */
   public static final int ahX = 0;
   public static final int ahY = 1;
   public static final int ahZ = 2;
   public static final int aha = 12;
   public static final int ahb = 13;
   public static final int ahc = 14;
   public static final int ahd = 15;
   public static final int ahe = 16;
   public static final int ahf = 17;
   public static final int ahg = 18;
   public static final int ahh = 19;
   public static final int ahi = 20;
   public static final int ahj = 21;
   public static final int ahk = 22;
   public static final int ahl = 23;
   public static final int ahm = 24;
   public static final int ahn = 25;
   public static final int aho = 26;
   public static final int ahp = 27;
   public static final int ahq = 28;
   public static final int ahr = 29;
   public static final int ahs = 30;
   public static final int aht = 31;
   public static final int ahu = 32;
   public static final int ahv = 33;
   public static final int ahw = 34;
   public static final int ahx = 35;
   public static final int ahy = 36;
   public static final int ahz = 37;
   /**
    * fE to fJ run 0 to 5, then fK, fM and fO take only 10, 12 and 14; fD has 16 entries, so 6 to
    * 9, 11, 13 and 15 have no name in this run.
    */
   public static final int fE = 0;
   public static final int fF = 1;
   public static final int fG = 2;
   public static final int fH = 3;
   public static final int fI = 4;
   public static final int fJ = 5;
   public static final int fK = 10;
   public static final int fM = 12;
   public static final int fO = 14;
   /**
    * Every array lists its values in ascending order. Each initializer makes a separate instance,
    * so arrays with equal contents are still different objects.
    */
   public static final int[] adq = new int[]{2130969057, 2130969058};
   /**
    * 13 entries; the pair 2130969232 and 2130969235 at its end also appears in adG, aeG, afh, agb
    * and agN.
    */
   public static final int[] adt = new int[]{16843840, 2130968641, 2130968650, 2130968651, 2130968652, 2130968653, 2130968654,
                                             2130968656, 2130968657, 2130968658, 2130968917, 2130969232, 2130969235};
   /**
    * 41 entries; the six small values come first, then the large ones, which matches the ascending
    * order.
    */
   public static final int[] adG = new int[]{16842804, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968714, 2130968715,
                                             2130968716, 2130968717, 2130968719, 2130968720, 2130968721, 2130968723, 2130968724,
                                             2130968725, 2130968726, 2130968727, 2130968728, 2130968729, 2130968734, 2130968735,
                                             2130968736, 2130968738, 2130968739, 2130968740, 2130968741, 2130968742, 2130968743,
                                             2130968744, 2130968745, 2130968864, 2130968980, 2130968994, 2130968998, 2130969205,
                                             2130969232, 2130969235, 2130969239, 2130969341, 2130969345};
   /**
    * Seven entries, one for each value from aew to aeC.
    */
   public static final int[] aev = new int[]{2130968713, 2130968730, 2130968731, 2130968732, 2130969231, 2130969245, 2130969246};
   /**
    * Its first value is also the whole of aeW.
    */
   public static final int[] aeD = new int[]{2130968648, 2130968649};
   /**
    * 17 entries, although named positions skip 13 and 14.
    */
   public static final int[] aeG = new int[]{16842766, 2130968641, 2130968642, 2130968659, 2130968853, 2130968864, 2130968890,
                                             2130968891, 2130968980, 2130968992, 2130969108, 2130969186, 2130969205, 2130969232,
                                             2130969235, 2130969239, 2130969394};
   public static final int[] aeW = new int[]{2130968648};
   public static final int[] aeY = new int[]{2130969034, 2130969066};
   public static final int[] afb = new int[]{16843017, 16843264, 2130968915};
   public static final int[] aff = new int[]{16843296};
   /**
    * 21 entries; four consecutive values from 16843191 to 16843194 also appear at the start of
    * afK.
    */
   public static final int[] afh = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968641, 2130968642,
                                             2130968796, 2130968853, 2130968993, 2130968995, 2130968996, 2130968997, 2130968999,
                                             2130969000, 2130969205, 2130969232, 2130969235, 2130969274, 2130969275};
   /**
    * Nine entries, though the run for it only names positions 1 to 8.
    */
   public static final int[] afB = new int[]{16843277, 2130968810, 2130968811, 2130968812, 2130968813, 2130969192, 2130969412,
                                             2130969413, 2130969414};
   public static final int[] afK = new int[]{16843191, 16843192, 16843193, 16843194, 2130969018, 2130969027, 2130969028, 2130969035,
                                             2130969036, 2130969040};
   /**
    * Same two values as afY, but held in a different array object.
    */
   public static final int[] afV = new int[]{2130968698, 2130969396};
   public static final int[] afY = new int[]{2130968698, 2130969396};
   public static final int[] agb = new int[]{2130969232, 2130969235};
   public static final int[] age = new int[]{16844159, 2130969065};
   public static final int[] agh = new int[]{16842804, 16844159, 2130969065};
   public static final int[] agl = new int[]{2130968655};
   public static final int[] agn = new int[]{2130968791, 2130968792, 2130968793, 2130968794, 2130968795, 2130968797, 2130968798,
                                             2130968799, 2130968800, 2130968801};
   public static final int[] agy = new int[]{16843039, 2130968608, 2130968619, 2130968638, 2130968641, 2130968642, 2130968853,
                                             2130969105};
   /**
    * 16 entries, of which only nine have named positions in the fE run.
    */
   public static final int[] fD = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
                                            16843108, 16843692, 16844165, 2130968905, 2130968913, 2130969316, 2130969344};
   public static final int[] agL = new int[]{2130969342};
   /**
    * 62 entries, the largest array here.
    */
   public static final int[] agN = new int[]{16842766, 16842906, 16843088, 2130968665, 2130968666, 2130968667, 2130968668,
                                             2130968669, 2130968670, 2130968671, 2130968672, 2130968673, 2130968674, 2130968675,
                                             2130968802, 2130968803, 2130968804, 2130968805, 2130968806, 2130968807, 2130968856,
                                             2130968857, 2130968858, 2130968859, 2130968860, 2130968861, 2130968865, 2130968866,
                                             2130968867, 2130968868, 2130968869, 2130968871, 2130968872, 2130968976, 2130968977,
                                             2130968978, 2130968979, 2130968984, 2130968985, 2130968986, 2130968987, 2130969145,
                                             2130969146, 2130969147, 2130969148, 2130969149, 2130969152, 2130969153, 2130969154,
                                             2130969182, 2130969183, 2130969184, 2130969232, 2130969235, 2130969260, 2130969261,
                                             2130969262, 2130969263, 2130969264, 2130969282, 2130969283, 2130969284};
   /**
    * Three entries; its first value also opens adG and agh.
    */
   public static final int[] ahW = new int[]{16842804, 2130968862, 2130968863};
}
