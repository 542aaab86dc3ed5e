/*
 * Holds attribute tables for styled-attribute lookups: arrays of attribute ids of the kind passed
 * to obtainStyledAttributes, and int fields that are positions within such arrays. In the
 * TypedArray returned for an array, entry k belongs to the id at position k, so an index field
 * means something only next to the array it was written for. Nothing in the class links an index
 * field to an array; MaterialCheckBox shows the pairing by reading materialCheckBoxButtonTint and
 * materialCheckBoxUseMaterialThemeColors out of a lookup on materialCheckBox. All fields are
 * public, static and non-final, and any caller can overwrite array elements in place.
 */
package app.res;

public abstract class Styleable {

    /**
     * Index values range from 0 to 126 and repeat freely, with 0, 1 and 2 each appearing many
     * times, so two fields with equal values need not address the same attribute.
     */
    public static int styleIndex001 = 2;
    public static int styleIndex002 = 1;
    public static int styleIndex003 = 4;
    public static int styleIndex004 = 2;
    public static int styleIndex005 = 23;
    public static int styleIndex006 = 3;
    public static int styleIndex007 = 86;
    public static int styleIndex008 = 5;
    public static int styleIndex009 = 3;

    /**
     * The largest value, 126 in styleIndex057, is the last position of styleSet13, which at 127
     * entries is the only array here long enough for any index above 29.
     */
    public static int styleIndex010 = 24;
    public static int styleIndex011 = 4;
    public static int styleIndex012 = 116;
    public static int styleIndex013 = 6;
    public static int styleIndex014 = 4;
    public static int styleIndex015 = 25;
    public static int styleIndex016 = 5;
    public static int styleIndex017 = 117;
    public static int styleIndex018 = 7;
    public static int styleIndex019 = 26;
    public static int styleIndex020 = 118;
    public static int styleIndex021 = 8;
    public static int styleIndex022 = 0;
    public static int styleIndex023 = 27;
    public static int styleIndex024 = 119;
    public static int styleIndex025 = 9;

    /**
     * Several numeric runs are interleaved across the fields: 4 up to 22 runs from styleIndex003
     * to styleIndex083, 23 up to 29 from styleIndex005 to styleIndex032, and 116 up to 126 from
     * styleIndex012 to styleIndex057, so neighbouring fields usually belong to different runs.
     */
    public static int styleIndex026 = 1;
    public static int styleIndex027 = 28;
    public static int styleIndex028 = 0;
    public static int styleIndex029 = 120;
    public static int styleIndex030 = 10;
    public static int styleIndex031 = 2;
    public static int styleIndex032 = 29;
    public static int styleIndex033 = 1;
    public static int styleIndex034 = 121;
    public static int styleIndex035 = 11;
    public static int styleIndex036 = 3;
    public static int styleIndex037 = 2;
    public static int styleIndex038 = 122;

    public static int styleIndex039 = 12;
    public static int styleIndex040 = 4;
    public static int styleIndex041 = 0;

    public static int styleIndex042 = 3;
    public static int styleIndex043 = 123;
    public static int styleIndex044 = 13;
    public static int styleIndex045 = 5;
    public static int styleIndex046 = 4;
    public static int styleIndex047 = 4;
    public static int styleIndex048 = 124;
    public static int styleIndex049 = 14;
    public static int styleIndex050 = 6;
    public static int styleIndex051 = 5;

    /**
     * Reading one of these positions against the wrong array still compiles and silently addresses
     * whatever attribute sits at that position in the other table.
     */
    public static int styleIndex052 = 125;
    public static int styleIndex053 = 15;
    public static int styleIndex054 = 7;
    public static int styleIndex055 = 0;
    public static int styleIndex056 = 6;
    public static int styleIndex057 = 126;
    public static int styleIndex058 = 16;
    public static int styleIndex059 = 8;
    public static int styleIndex060 = 1;
    public static int styleIndex061 = 7;
    public static int styleIndex062 = 17;
    public static int styleIndex063 = 9;
    public static int styleIndex064 = 2;
    public static int styleIndex065 = 0;
    public static int styleIndex066 = 18;
    public static int styleIndex067 = 10;

    public static int styleIndex068 = 19;
    public static int styleIndex069 = 11;
    public static int styleIndex070 = 0;
    public static int styleIndex071 = 1;
    public static int styleIndex072 = 0;
    public static int styleIndex073 = 20;
    public static int styleIndex074 = 12;
    public static int styleIndex075 = 1;
    public static int styleIndex076 = 2;
    public static int styleIndex077 = 1;
    public static int styleIndex078 = 21;
    public static int styleIndex079 = 13;
    public static int styleIndex080 = 2;

    public static int styleIndex081 = 3;
    public static int styleIndex082 = 2;
    public static int styleIndex083 = 22;
    public static int styleIndex084 = 3;
    public static int styleIndex085 = 0;
    public static int styleIndex086 = 0;
    public static int styleIndex087 = 1;
    public static int styleIndex088 = 1;
    public static int styleIndex089 = 1;
    public static int styleIndex090 = 0;

    public static int styleIndex091 = 5;
    public static int styleIndex092 = 2;
    public static int styleIndex093 = 2;
    public static int styleIndex094 = 1;
    public static int styleIndex095 = 7;
    public static int styleIndex096 = 3;
    public static int styleIndex097 = 3;
    public static int styleIndex098 = 2;
    public static int styleIndex099 = 8;
    public static int styleIndex100 = 10;

    public static int styleIndex101 = 3;
    public static int styleIndex102 = 11;
    public static int styleIndex103 = 0;
    public static int styleIndex104 = 0;
    public static int styleIndex105 = 12;
    public static int styleIndex106 = 1;
    public static int styleIndex107 = 2;
    public static int styleIndex108 = 13;
    public static int styleIndex109 = 0;
    public static int styleIndex110 = 2;

    public static int styleIndex111 = 0;
    public static int styleIndex112 = 14;
    public static int styleIndex113 = 1;
    public static int styleIndex114 = 3;
    public static int styleIndex115 = 1;
    public static int styleIndex116 = 15;

    public static int styleIndex117 = 2;
    public static int styleIndex118 = 4;
    public static int styleIndex119 = 2;
    public static int styleIndex120 = 0;

    public static int styleIndex121 = 3;
    public static int styleIndex122 = 5;
    public static int styleIndex123 = 3;
    public static int styleIndex124 = 1;
    public static int styleIndex125 = 0;
    public static int styleIndex126 = 7;
    public static int styleIndex127 = 6;
    public static int styleIndex128 = 4;
    public static int styleIndex129 = 2;
    public static int styleIndex130 = 9;
    public static int styleIndex131 = 5;
    public static int styleIndex132 = 1;
    public static int styleIndex133 = 3;
    public static int styleIndex134 = 10;
    public static int styleIndex135 = 1;
    public static int styleIndex136 = 6;
    public static int styleIndex137 = 2;
    public static int styleIndex138 = 4;
    public static int styleIndex139 = 12;
    public static int styleIndex140 = 2;
    public static int styleIndex141 = 7;
    public static int styleIndex142 = 5;
    public static int styleIndex143 = 5;
    public static int styleIndex144 = 13;
    public static int styleIndex145 = 3;
    public static int styleIndex146 = 8;
    public static int styleIndex147 = 6;
    public static int styleIndex148 = 6;
    public static int styleIndex149 = 14;

    public static int styleIndex150 = 4;
    public static int styleIndex151 = 12;
    public static int styleIndex152 = 7;
    public static int styleIndex153 = 15;
    public static int styleIndex154 = 5;

    public static int styleIndex155 = 13;
    public static int styleIndex156 = 8;
    public static int styleIndex157 = 17;
    public static int styleIndex158 = 6;
    public static int styleIndex159 = 0;
    public static int styleIndex160 = 14;
    public static int styleIndex161 = 9;
    public static int styleIndex162 = 20;

    public static int styleIndex163 = 7;
    public static int styleIndex164 = 1;

    public static int styleIndex165 = 15;
    public static int styleIndex166 = 10;
    public static int styleIndex167 = 22;
    public static int styleIndex168 = 8;
    public static int styleIndex169 = 18;
    public static int styleIndex170 = 11;
    public static int styleIndex171 = 25;

    public static int styleIndex172 = 9;
    public static int styleIndex173 = 0;
    public static int styleIndex174 = 19;

    public static int styleIndex175 = 12;
    public static int styleIndex176 = 26;
    public static int styleIndex177 = 10;
    public static int styleIndex178 = 1;
    public static int styleIndex179 = 20;

    public static int styleIndex180 = 13;
    public static int styleIndex181 = 27;
    public static int styleIndex182 = 11;
    public static int styleIndex183 = 2;

    public static int styleIndex184 = 21;
    public static int styleIndex185 = 14;
    public static int styleIndex186 = 28;
    public static int styleIndex187 = 12;
    public static int styleIndex188 = 3;
    public static int styleIndex189 = 22;
    public static int styleIndex190 = 15;
    public static int styleIndex191 = 13;
    public static int styleIndex192 = 4;
    public static int styleIndex193 = 23;
    public static int styleIndex194 = 16;

    public static int styleIndex195 = 0;
    public static int styleIndex196 = 14;
    public static int styleIndex197 = 5;
    public static int styleIndex198 = 25;
    public static int styleIndex199 = 17;
    public static int styleIndex200 = 15;
    public static int styleIndex201 = 26;
    public static int styleIndex202 = 18;
    public static int styleIndex203 = 18;
    public static int styleIndex204 = 0;
    public static int styleIndex205 = 0;

    public static int styleIndex206 = 28;
    public static int styleIndex207 = 19;

    public static int styleIndex208 = 19;
    public static int styleIndex209 = 1;
    public static int styleIndex210 = 20;
    public static int styleIndex211 = 2;
    public static int styleIndex212 = 0;

    public static int styleIndex213 = 21;
    public static int styleIndex214 = 0;
    public static int styleIndex215 = 0;
    public static int styleIndex216 = 3;

    public static int styleIndex217 = 1;
    public static int styleIndex218 = 22;

    /**
     * styleSet01 has 29 ids in ascending order, as does every other non-empty array here; it
     * shares 2130903329 to 2130903334, 2130903714, 2130903884, 2130903996 and 2130904122 with
     * styleSet31, at different positions.
     */
    public static int[] styleSet01 = {
            2130903107, 2130903114, 2130903115, 2130903329, 2130903330, 2130903331, 2130903332, 2130903333, 2130903334, 2130903375, 2130903393, 2130903394, 2130903426, 2130903543, 2130903551, 2130903557, 2130903558, 2130903562, 2130903573, 2130903596, 2130903714, 2130903836, 2130903884, 2130903891, 2130903892, 2130903996, 2130904000, 2130904122, 2130904136
    };

    /**
     * styleSet02 and styleSet03 hold a single id each; styleSet02's id is also the first entry of
     * styleSet19, so position 0 of either lookup reads the same attribute.
     */
    public static int[] styleSet02 = {16842931};

    public static int[] styleSet03 = {16843071};

    /**
     * styleSet04 and styleSet08 are empty, so they have no position at all for an index field to
     * address.
     */
    public static int[] styleSet04 = {
    };

    /**
     * Five of styleSet05's six ids also appear in styleSet01, the exception being 2130903247, yet
     * they sit at different positions; for example, 2130903543 is at position 3 here and at
     * position 13 in styleSet01.
     */
    public static int[] styleSet05 = {
            2130903107, 2130903114, 2130903247, 2130903543, 2130904000, 2130904136
    };

    public static int[] styleSet06 = {
            2130903453, 2130903580
    };

    public static int[] styleSet07 = {
            16842994, 2130903179, 2130903182, 2130903703, 2130903704, 2130903832, 2130903945, 2130903953
    };

    public static int[] styleSet08 = {
    };

    public static int[] styleSet09 = {
            16843033, 2130903966, 2130904119, 2130904120
    };

    public static int[] styleSet10 = {
            16843074, 2130904113, 2130904114, 2130904115
    };

    public static int[] styleSet11 = {
            16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667
    };

    public static int[] styleSet12 = {
            16842804, 2130903100, 2130903101, 2130903102, 2130903103, 2130903104, 2130903406, 2130903407, 2130903408, 2130903409, 2130903411, 2130903412, 2130903413, 2130903414, 2130903430, 2130903486, 2130903522, 2130903531, 2130903624, 2130903696, 2130904042, 2130904091
    };

    /**
     * styleSet13 is the longest table at 127 entries, positions 0 to 126, and contains every value
     * of Attr.attrId01 through attrId38.
     */
    public static int[] styleSet13 = {
            16842839, 16842926, 2130903040, 2130903041, 2130903042, 2130903043, 2130903044, 2130903045, 2130903046, 2130903047, 2130903048, 2130903049, 2130903050, 2130903051, 2130903052, 2130903054, 2130903055, 2130903056, 2130903057, 2130903058, 2130903059, 2130903060, 2130903061, 2130903062, 2130903063, 2130903064, 2130903065, 2130903066, 2130903067, 2130903068, 2130903069, 2130903070, 2130903071, 2130903072, 2130903077, 2130903079, 2130903080, 2130903081, 2130903082, 2130903098, 2130903152, 2130903171, 2130903172, 2130903173, 2130903174, 2130903175, 2130903183, 2130903184, 2130903201, 2130903212, 2130903260, 2130903261, 2130903262, 2130903264, 2130903265, 2130903266, 2130903267, 2130903292, 2130903294, 2130903315, 2130903344, 2130903390, 2130903391, 2130903392, 2130903396, 2130903401, 2130903419, 2130903420, 2130903423, 2130903424, 2130903425, 2130903557, 2130903571, 2130903699, 2130903700, 2130903701, 2130903702, 2130903705, 2130903706, 2130903707, 2130903708, 2130903709, 2130903710, 2130903711, 2130903712, 2130903713, 2130903862, 2130903863, 2130903864, 2130903883, 2130903885, 2130903896, 2130903898, 2130903899, 2130903900, 2130903918, 2130903919, 2130903920, 2130903921, 2130903963, 2130903964, 2130904007, 2130904065, 2130904067, 2130904068, 2130904069, 2130904071, 2130904072, 2130904073, 2130904074, 2130904080, 2130904081, 2130904139, 2130904140, 2130904142, 2130904143, 2130904179, 2130904188, 2130904189, 2130904190, 2130904191, 2130904192, 2130904193, 2130904194, 2130904195, 2130904196, 2130904197
    };

    public static int[] styleSet14 = {
            2130903083
    };

    public static int[] styleSet15 = {
            16843016, 2130903198, 2130903199, 2130903200
    };

    public static int[] styleSet16 = {
            16843015, 2130903176, 2130903185, 2130903186
    };

    public static int[] styleSet17 = {
            2130903094, 2130903095, 2130903135, 2130903259, 2130903410, 2130903537, 2130903962, 2130904094
    };

    public static int[] styleSet18 = {
            16842927, 16842948, 16843046, 16843047, 16843048, 2130903394, 2130903399, 2130903779, 2130903940
    };

    public static int[] styleSet19 = {
            16842931, 16842996, 16842997, 16843137
    };

    public static int[] styleSet20 = {
            16843436, 16843437
    };

    public static int[] styleSet21 = {
            16842766, 16842960, 16843156, 16843230, 16843231, 16843232
    };

    /**
     * styleSet22 has 23 entries and repeats five of styleSet21's six ids; only 16843232 is absent,
     * so styleSet21 is not a prefix or subset of this table.
     */
    public static int[] styleSet22 = {
            16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130903053, 2130903073, 2130903075, 2130903085, 2130903328, 2130903568, 2130903569, 2130903843, 2130903938, 2130904145
    };

    public static int[] styleSet23 = {
            16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130903889, 2130903990
    };

    public static int[] styleSet24 = {
            16843126, 16843465, 2130903851
    };

    public static int[] styleSet25 = {
            2130903976
    };

    public static int[] styleSet26 = {
            2130903853, 2130903860
    };

    /**
     * styleSet27 has 29 entries: seven lower-valued ids first, then twenty-two higher ones.
     */
    public static int[] styleSet27 = {
            16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130903087, 2130903088, 2130903099, 2130903106, 2130903116, 2130903240, 2130903320, 2130903384, 2130903539, 2130903542, 2130903550, 2130903570, 2130903626, 2130903893, 2130903894, 2130903915, 2130903916, 2130903917, 2130903995, 2130904004, 2130904174, 2130904181
    };

    public static int[] styleSet28 = {
            16842930, 16843126, 16843131, 16843362, 2130903884
    };

    public static int[] styleSet29 = {
            16843044, 16843045, 16843074, 2130903944, 2130903965, 2130904005, 2130904006, 2130904008, 2130904105, 2130904106, 2130904107, 2130904150, 2130904162, 2130904163
    };

    /**
     * styleSet30 and styleSet12 both contain 2130903522, 2130903531, 2130904042 and 2130904091, at
     * positions 12 to 15 here but at 16, 17, 20 and 21 in styleSet12, so a single index field
     * cannot serve both tables.
     */
    public static int[] styleSet30 = {
            16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130903522, 2130903531, 2130904042, 2130904091
    };

    /**
     * styleSet31 is the longest table after styleSet13, with 30 entries at positions 0 to 29.
     */
    public static int[] styleSet31 = {
            16842927, 16843072, 2130903177, 2130903248, 2130903249, 2130903329, 2130903330, 2130903331, 2130903332, 2130903333, 2130903334, 2130903714, 2130903716, 2130903771, 2130903780, 2130903833, 2130903834, 2130903884, 2130903996, 2130903998, 2130903999, 2130904122, 2130904126, 2130904127, 2130904128, 2130904129, 2130904130, 2130904131, 2130904133, 2130904134
    };

    public static int[] styleSet32 = {
            16842752, 16842970, 2130903855, 2130903858, 2130904093
    };

    public static int[] styleSet33 = {
            16842964, 2130903116, 2130903117
    };

    public static int[] styleSet34 = {
            16842960, 16842994, 16842995
    };
    /**
     * Unlike the literal tables above, these three fields are read from the Material library's R
     * class at class initialization, so the array and both of its positions come from the same R
     * class.
     */
    public static int[] materialCheckBox = com.google.android.material.R.styleable.MaterialCheckBox;
    /**
     * Position of the button tint attribute within materialCheckBox; MaterialCheckBox calls
     * hasValue on it before applying any tint.
     */
    public static int materialCheckBoxButtonTint = com.google.android.material.R.styleable.MaterialCheckBox_buttonTint;
    public static int materialCheckBoxUseMaterialThemeColors = com.google.android.material.R.styleable.MaterialCheckBox_useMaterialThemeColors;

}
