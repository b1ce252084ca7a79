/*
 * Holds fixed lookup tables for tool bits, materials and projects, and turns catalog keys into
 * display text or image names. A static initializer fills seven maps once, when the class is first
 * used. Each map goes from a string key to an asset path or an Android string resource ID, and no
 * code here changes them afterwards. toApplicationKey rewrites the eight category names into keys
 * with an "application_" prefix. resolveLabel returns those keys, and image paths in the category
 * folders, unchanged, and resolves other keys through materialImages and then materialLabelIds
 * using a Context.
 */
package app.catalog;

import android.content.Context;

import kotlin.text.StringsKt;

import com.selrimex.toolapp.R;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

/**
 * All data and methods are static, so callers can use the class directly without an instance.
 * Since no constructor is declared, the implicit public one lets other instances be created, and
 * those share the same static maps.
 */
public final class BitCatalog {

    /**
     * This is initialized before the static block below, because static initializers run in
     * textual order. That is harmless because the constructor does not read any of the maps.
     */
    public static final BitCatalog INSTANCE = new BitCatalog();

    /** The application's image name: its application key, as the speed check's tiles show it. */
    public static String applicationImage(String application) {
        // Plain delegation, so an unknown value comes back unchanged and null fails the same way,
        // e.g. "DRILLING" gives "application_drilling" and "drilling" gives "drilling".
        return toApplicationKey(application);
    }

    // Category names map to their application keys; any other value is returned unchanged.
    public static String toApplicationKey(String application) {
        // Switching on a String uses exact, case-sensitive equals, and a null argument throws
        // NullPointerException before any case is tested. Every mapped result starts with
        // "application_", which is one of the prefixes resolveLabel passes through untouched.
        switch (application) {
            case "SANDING":
                return "application_sanding";
            case "CLEANING_POLISHING":
                return "application_polishing";
            case "GRINDING_SHARPENING":
                return "application_grinding";
            case "DRILLING":
                return "application_drilling";
            case "CARVING_ENGRAVING":
                return "application_carving";
            case "GROUT_REMOVAL":
                return "application_grout";
            case "CUTTING":
                return "application_cutting";
            case "ROUTING":
                return "application_routing";
            // Unlisted values, including lowercase spellings of the categories, fall through here
            // unchanged, so the result is not guaranteed to carry the "application_" prefix.
            default:
                return application;
        }
    }

    /**
     * Maps a bit-type key to an image path of the form folder/name, with no file extension. Every
     * folder used here is one of the prefixes resolveLabel returns unchanged.
     */
    public static final Map<String, String> imagePaths;

    /**
     * Maps a bit-type key to a path under "bits/". That prefix is not in resolveLabel's
     * pass-through list, so these values are not recognised there as paths.
     */
    public static final Map<String, String> bitPaths;

    /**
     * Maps the twelve MAT_IMG_ material keys to lowercase image names. resolveLabel consults this
     * map before any string resource.
     */
    public static final Map<String, String> materialImages;

    /**
     * Mixes several key families: two general keys, MAT_NAME_ and MAT_DESC_ material keys, the
     * eight category names and the bit-type keys. Each maps to a string resource ID, so
     * resolveLabel can turn any of them into localized text.
     */
    public static final Map<String, Integer> materialLabelIds;

    /**
     * Maps bit-type keys to description string resource IDs. resolveLabel does not read this map,
     * so a bit-type key passed there yields its label, not this description.
     */
    public static final Map<String, Integer> materialDescriptionIds;

    /**
     * Maps project keys to label resource IDs. It uses the same sixteen keys, in the same order,
     * as projectImagePaths.
     */
    public static final Map<String, Integer> projectLabelIds;

    /**
     * Maps project keys to image paths under "projects/". This prefix is also outside
     * resolveLabel's pass-through list.
     */
    public static final Map<String, String> projectImagePaths;

    static {
        // Each array is sized to exactly the number of entries assigned. Adding a pair means
        // raising the length, or the new index throws ArrayIndexOutOfBoundsException. A slot left
        // unassigned stays null and makes mapOf fail when it reads that element.
        Pair[] imagePathPairs = new Pair[51];
        imagePathPairs[0] = new Pair("HIGH_PERFORMANCE_CARVING_ENGRAVING_BITS", "CarvingEngraving/MaxLife-680x680px");
        imagePathPairs[1] = new Pair("CARVING_BITS", "CarvingEngraving/IMAGES204086205-RotaryAccy-Engraving-CarvingBits");
        imagePathPairs[2] = new Pair("ENGRAVING_BITS", "CarvingEngraving/IMAGES204086205-RotaryAccy-Engraving-EngravingBits");
        imagePathPairs[3] = new Pair("DIAMOND_WHEEL_POINTS", "CarvingEngraving/IMAGES204086205-RotaryAccy-Engraving-DiamondPointWheels");
        imagePathPairs[4] = new Pair("STRUCTURED_TUNGSTEN_CARBIDE", "CarvingEngraving/IMAGES204086205-RotaryAccy-Engraving-StructuredTungsten");
        imagePathPairs[5] = new Pair("TUNGSTEN_CARBIDE", "CarvingEngraving/TungstenCarbideCarvingBits-680x680px");
        imagePathPairs[6] = new Pair("ROUTING_PILOT_BEADING", "Routing/PilotedBeading-680x680px");
        imagePathPairs[7] = new Pair("ROUTING_V_GROOVE", "Routing/VGroove-680x680px");
        imagePathPairs[8] = new Pair("ROUTING_CORNER_ROUNDING", "Routing/CornerRounding-680x680px");
        imagePathPairs[9] = new Pair("ROUTING_CHAMFER", "Routing/Chamfer-680x680px");
        imagePathPairs[10] = new Pair("ROUTING_STRAIGHT", "Routing/Straight-680x680px");
        imagePathPairs[11] = new Pair("FINISHING_ABRASIVE_POINT", "SharpeningGrinding/FinishingAbrasivePoint-680x680px");
        imagePathPairs[12] = new Pair("ALUMINUM_OXIDE_ABRASIVE_WHEEL", "SharpeningGrinding/AbrasiveWheel-680x680px");
        imagePathPairs[13] = new Pair("ALUMINUM_OXIDE_GRINDING_WHEEL", "SharpeningGrinding/GrindingWheels-680x680px");
        imagePathPairs[14] = new Pair("ALUMINUM_OXIDE", "SharpeningGrinding/GrindingStones-680x680px");
        imagePathPairs[15] = new Pair("SILICON_CARBIDE", "SharpeningGrinding/SiliconCarbide-680x680px");
        imagePathPairs[16] = new Pair("CHAINSAW_SHARPENING_STONES", "SharpeningGrinding/ChainsawSharpeningStones-680x680px");
        imagePathPairs[17] = new Pair("SANDING_BANDS", "Sanding/SandingBands-680x680px");
        imagePathPairs[18] = new Pair("SANDING_DISCS", "Sanding/SandingDiscs-680x680px");
        // DETAIL_ABRASIVE and DETAIL_ABRASIVE_BRUSHES below are separate keys with the same image
        // path, so both resolve to one image.
        imagePathPairs[19] = new Pair("DETAIL_ABRASIVE", "Sanding/DetailAbrasiveBrushes-680x680px");
        imagePathPairs[20] = new Pair("FINISHING_ABRASIVE_BUFFS", "Sanding/AbrasiveBuffs-680x680px");
        imagePathPairs[21] = new Pair("FLAPWHEELS", "Sanding/Flapwheels-680x680px");
        imagePathPairs[22] = new Pair("DETAIL_ABRASIVE_BRUSHES", "Sanding/DetailAbrasiveBrushes-680x680px");
        imagePathPairs[23] = new Pair("DRILL_BIT_SET", "Drilling/DrillBitSet-680x680px");
        imagePathPairs[24] = new Pair("BRADPOINT_DRILL_BIT_SET", "Drilling/BradPointDrillBitSet-680x680px");
        imagePathPairs[25] = new Pair("DIAMOND_DRILL_FLIPBIT", "Drilling/DiamondDrillFlipBit-680x680px");
        imagePathPairs[26] = new Pair("GLASS_DRILLING_BITS", "Drilling/GlassDrillingBits-680x680px");
        imagePathPairs[27] = new Pair("HIGH_PERFORMANCE_CUTTING_WHEELS", "Cutting/MaxLifeCuttingWheels-680x680px");
        imagePathPairs[28] = new Pair("CUTTING_SHAPING_CARBIDE_WHEELS", "Cutting/CuttingShapingCarbideWheel-680x680px");
        imagePathPairs[29] = new Pair("WOOD_CUTTING_WHEEL", "Cutting/WoodCuttingWheel-680x680px");
        imagePathPairs[30] = new Pair("DIAMOND_WHEELS", "Cutting/DiamondWheels-680x680px");
        imagePathPairs[31] = new Pair("CUT_OFF_WHEELS", "Cutting/CutOffWheels-680x680px");
        imagePathPairs[32] = new Pair("EZ_CUT_OFF_WHEELS_THIN", "Cutting/ThinEzCutOffWheel-680x680px");
        imagePathPairs[33] = new Pair("PREMIUM_METAL_WHEEL", "Cutting/PremiumMetalWheel-680x680px");
        imagePathPairs[34] = new Pair("RIP_CROSSCUT_BLADE", "Cutting/RipCrosscutBlade-680x680px");
        imagePathPairs[35] = new Pair("MULTI_PURPOSE_CUTTING_BIT", "Cutting/MultipurposeCuttingBit-680x680px");
        imagePathPairs[36] = new Pair("FIBERGLASS_REINFORCED_CUT_OFF_WHEELS", "Cutting/FiberglassReinforcedCutOffWheels-680x680px");
        imagePathPairs[37] = new Pair("FIBERGLASS_REINFORCED_METAL", "Cutting/MetalEzCutOffWheels-680x680px");
        imagePathPairs[38] = new Pair("FIBERGLASS_REINFORCED_PLASTIC", "Cutting/PlasticeEzCutOffWheel-680x680px");
        imagePathPairs[39] = new Pair("TILE_CUTTING_BIT", "Cutting/TileCuttingBit-680x680px");
        imagePathPairs[40] = new Pair("DRYWALL_BITS", "Cutting/DrywallBit-680x680px");
        imagePathPairs[41] = new Pair("RUBBER_POLISHED_POINTS", "CleaningPolishing/RubberPolishingPoints-680x680px");
        imagePathPairs[42] = new Pair("FELT_POLISHING_TIPS", "CleaningPolishing/FeltPolishingWheels-680x680px");
        imagePathPairs[43] = new Pair("IMPREGNATED_WHEELS", "CleaningPolishing/ImpregnatedWheels-680x680px");
        imagePathPairs[44] = new Pair("POLISHING_CLOTH", "CleaningPolishing/PolishingCloth-680x680px");
        imagePathPairs[45] = new Pair("BRISTLE_BRUSHES", "CleaningPolishing/BristleBrushes-680x680px");
        imagePathPairs[46] = new Pair("CARBON_STEEL_BRUSHES", "CleaningPolishing/CarbonSteelBrushes-680x680px");
        imagePathPairs[47] = new Pair("STAINLESS_STEEL_WIRE_BRUSHES", "CleaningPolishing/StainlessSteel-680x680px");
        imagePathPairs[48] = new Pair("BRASS_BRUSHES", "CleaningPolishing/BrassWireBrushes-680x680px");
        imagePathPairs[49] = new Pair("NYLON_BRUSHES", "CleaningPolishing/NylonBrush-680x680px");
        imagePathPairs[50] = new Pair("CARBIDE_GROUT_REMOVAL_BITS", "GroutRemoval/CarbideGroutRemovalBits-680x680px");
        // Kotlin's vararg mapOf keeps the pairs' insertion order when iterated. If a key appeared
        // twice, the later pair's value would win, and none of the arrays here repeats a key.
        imagePaths = MapsKt.mapOf(imagePathPairs);

        // This table has fifty entries against fifty-one in imagePaths. DETAIL_ABRASIVE has no
        // entry, so bitPaths.get("DETAIL_ABRASIVE") returns null, and callers must handle a
        // missing key.
        Pair[] bitPathPairs = new Pair[50];
        bitPathPairs[0] = new Pair("HIGH_PERFORMANCE_CARVING_ENGRAVING_BITS", "bits/57_Carving_HighPerformanceCarvingEngravingBits");
        bitPathPairs[1] = new Pair("CARVING_BITS", "bits/1_Carving_CarvingBits");
        bitPathPairs[2] = new Pair("ENGRAVING_BITS", "bits/2_Carving_EngravingBits");
        bitPathPairs[3] = new Pair("DIAMOND_WHEEL_POINTS", "bits/3_Carving_DiamondWheelPoints");
        bitPathPairs[4] = new Pair("STRUCTURED_TUNGSTEN_CARBIDE", "bits/5_Carving_StructuredTungstenCarbideCarvingBits");
        bitPathPairs[5] = new Pair("TUNGSTEN_CARBIDE", "bits/4_Carving_TungstenCarbideCarvingBits");
        bitPathPairs[6] = new Pair("ROUTING_PILOT_BEADING", "bits/6_Routing_PilotedBeading");
        bitPathPairs[7] = new Pair("ROUTING_V_GROOVE", "bits/9_Routing_V-Groove");
        bitPathPairs[8] = new Pair("ROUTING_CORNER_ROUNDING", "bits/7_Routing_CornerRounding");
        bitPathPairs[9] = new Pair("ROUTING_CHAMFER", "bits/8_Routing_Chamfer");
        bitPathPairs[10] = new Pair("ROUTING_STRAIGHT", "bits/10_Routing_Straight");
        bitPathPairs[11] = new Pair("FINISHING_ABRASIVE_POINT", "bits/17_Grinding_FinishingAbrasivePoint");
        bitPathPairs[12] = new Pair("ALUMINUM_OXIDE_ABRASIVE_WHEEL", "bits/11_Grinding_AluminumOxideAbrasiveWheel");
        bitPathPairs[13] = new Pair("ALUMINUM_OXIDE_GRINDING_WHEEL", "bits/12_Grinding_AluminumOxideGrindingWheels");
        bitPathPairs[14] = new Pair("ALUMINUM_OXIDE", "bits/14_Grinding_AluminumOxideGrindingStones");
        bitPathPairs[15] = new Pair("SILICON_CARBIDE", "bits/15_Grinding_SiliconCarbideGrindingStones");
        bitPathPairs[16] = new Pair("CHAINSAW_SHARPENING_STONES", "bits/16_Grinding_ChainsawSharpeningStones");
        bitPathPairs[17] = new Pair("SANDING_BANDS", "bits/39_Sanding_SandingBands");
        bitPathPairs[18] = new Pair("SANDING_DISCS", "bits/38_Sanding_SandingDiscs");
        bitPathPairs[19] = new Pair("FINISHING_ABRASIVE_BUFFS", "bits/42_Sanding_FinishingAbrasiveBuffs");
        bitPathPairs[20] = new Pair("FLAPWHEELS", "bits/40_Sanding_Flapwheels");
        bitPathPairs[21] = new Pair("DETAIL_ABRASIVE_BRUSHES", "bits/41_Sanding_DetailAbrasiveBrushes");
        bitPathPairs[22] = new Pair("DRILL_BIT_SET", "bits/53_Drilling_DrillBitSet");
        bitPathPairs[23] = new Pair("BRADPOINT_DRILL_BIT_SET", "bits/54_Drilling_BradPointDrillBitSet");
        bitPathPairs[24] = new Pair("DIAMOND_DRILL_FLIPBIT", "bits/56_Drilling_DiamondDrillFlipbit");
        bitPathPairs[25] = new Pair("GLASS_DRILLING_BITS", "bits/55_Drilling_GlassDrillingBits");
        bitPathPairs[26] = new Pair("HIGH_PERFORMANCE_CUTTING_WHEELS", "bits/");
        bitPathPairs[27] = new Pair("CUTTING_SHAPING_CARBIDE_WHEELS", "bits/22_Cutting_543");
        bitPathPairs[28] = new Pair("WOOD_CUTTING_WHEEL", "bits/60_Cutting_EZ544");
        bitPathPairs[29] = new Pair("DIAMOND_WHEELS", "bits/23_Cutting_DiamondWheel");
        bitPathPairs[30] = new Pair("CUT_OFF_WHEELS", "bits/19_Cutting_Cut-OffWheels");
        bitPathPairs[31] = new Pair("EZ_CUT_OFF_WHEELS_THIN", "bits/58_Cutting_EZ409");
        bitPathPairs[32] = new Pair("PREMIUM_METAL_WHEEL", "bits/21_Cutting_PremiumMetalWheel");
        bitPathPairs[33] = new Pair("RIP_CROSSCUT_BLADE", "bits/24_Cutting_RipCrosscutBlade");
        bitPathPairs[34] = new Pair("MULTI_PURPOSE_CUTTING_BIT", "bits/26_Cutting_Multi-PurposeCuttingBit");
        bitPathPairs[35] = new Pair("FIBERGLASS_REINFORCED_CUT_OFF_WHEELS", "bits/20_Cutting_FiberglassReinforcedCut-OffWheels");
        bitPathPairs[36] = new Pair("FIBERGLASS_REINFORCED_METAL", "bits/18_Cutting_EZLockFiberglassReinforcedCut-OffWheels_Metal");
        bitPathPairs[37] = new Pair("FIBERGLASS_REINFORCED_PLASTIC", "bits/59_Cutting_EZ476");
        bitPathPairs[38] = new Pair("TILE_CUTTING_BIT", "bits/27_Cutting_TileCuttingBit");
        bitPathPairs[39] = new Pair("DRYWALL_BITS", "bits/25_Cutting_DryWall");
        bitPathPairs[40] = new Pair("RUBBER_POLISHED_POINTS", "bits/37_Cleaning_RubberPolishingPoints");
        bitPathPairs[41] = new Pair("FELT_POLISHING_TIPS", "bits/34_Cleaning_FeltPolishingWheels");
        bitPathPairs[42] = new Pair("IMPREGNATED_WHEELS", "bits/36_Cleaning_ImpregnatedWheels");
        bitPathPairs[43] = new Pair("POLISHING_CLOTH", "bits/35_Cleaning_PolishingCloth");
        bitPathPairs[44] = new Pair("BRISTLE_BRUSHES", "bits/28_Cleaning_BristleBrushes");
        bitPathPairs[45] = new Pair("CARBON_STEEL_BRUSHES", "bits/29_Cleaning_CarbonSteelBrushes");
        bitPathPairs[46] = new Pair("STAINLESS_STEEL_WIRE_BRUSHES", "bits/30_Cleaning_StainlessSteelBrushes");
        bitPathPairs[47] = new Pair("BRASS_BRUSHES", "bits/31_Cleaning_BrassBrushes");
        bitPathPairs[48] = new Pair("NYLON_BRUSHES", "bits/32_Cleaning_NylonBrush");
        bitPathPairs[49] = new Pair("CARBIDE_GROUT_REMOVAL_BITS", "bits/52_GroutRemoval_CarbideGroutRemovalBit");
        bitPaths = MapsKt.mapOf(bitPathPairs);

        // Values are bare lowercase names with no folder, unlike the other path maps. Because
        // resolveLabel returns them directly, they are the only results of that method that come
        // from these tables rather than from resources.
        Pair[] materialImagePairs = new Pair[12];
        materialImagePairs[0] = new Pair("MAT_IMG_SOFT_WOOD", "softwood");
        materialImagePairs[1] = new Pair("MAT_IMG_HARD_WOOD", "hardwood");
        materialImagePairs[2] = new Pair("MAT_IMG_LAMINATES", "laminates");
        materialImagePairs[3] = new Pair("MAT_IMG_PLASTICS", "plastics");
        materialImagePairs[4] = new Pair("MAT_IMG_STEEL", "steel");
        materialImagePairs[5] = new Pair("MAT_IMG_BRASS", "brass");
        materialImagePairs[6] = new Pair("MAT_IMG_ALUMINIUM", "aluminium");
        materialImagePairs[7] = new Pair("MAT_IMG_SHELL", "shell");
        materialImagePairs[8] = new Pair("MAT_IMG_STONE", "stone");
        materialImagePairs[9] = new Pair("MAT_IMG_CERAMIC", "ceramic");
        materialImagePairs[10] = new Pair("MAT_IMG_GLASS", "glass");
        materialImagePairs[11] = new Pair("MAT_IMG_DRYWALL", "drywall");
        materialImages = MapsKt.mapOf(materialImagePairs);

        // Holds 85 entries: indices 0 and 1 are general keys, 2 to 13 are material names, 14 to 25
        // are material descriptions, 26 to 33 are the category names and 34 to 84 are bit-type
        // keys. R.string values are int resource IDs, boxed with Integer.valueOf because the map
        // stores objects.
        Pair[] materialLabelPairs = new Pair[85];
        materialLabelPairs[0] = new Pair("MAT_OVERVIEW_DESC", Integer.valueOf(R.string.desc_material_guide));
        materialLabelPairs[1] = new Pair("RECOMMENDED_RPM", Integer.valueOf(R.string.label_recommended_rpm));
        materialLabelPairs[2] = new Pair("MAT_NAME_SOFT_WOOD", Integer.valueOf(R.string.label_name_softwood));
        materialLabelPairs[3] = new Pair("MAT_NAME_HARD_WOOD", Integer.valueOf(R.string.label_name_hardwood));
        materialLabelPairs[4] = new Pair("MAT_NAME_PLASTICS", Integer.valueOf(R.string.label_name_plastics));
        materialLabelPairs[5] = new Pair("MAT_NAME_LAMINATES", Integer.valueOf(R.string.label_name_laminates));
        materialLabelPairs[6] = new Pair("MAT_NAME_STEEL", Integer.valueOf(R.string.label_name_steel));
        materialLabelPairs[7] = new Pair("MAT_NAME_BRASS", Integer.valueOf(R.string.label_name_brass));
        materialLabelPairs[8] = new Pair("MAT_NAME_ALUMINIUM", Integer.valueOf(R.string.label_name_aluminum));
        materialLabelPairs[9] = new Pair("MAT_NAME_STONE", Integer.valueOf(R.string.label_name_stone));
        materialLabelPairs[10] = new Pair("MAT_NAME_SHELL", Integer.valueOf(R.string.label_name_shell));
        materialLabelPairs[11] = new Pair("MAT_NAME_CERAMIC", Integer.valueOf(R.string.label_name_ceramic));
        materialLabelPairs[12] = new Pair("MAT_NAME_GLASS", Integer.valueOf(R.string.label_name_glass));
        materialLabelPairs[13] = new Pair("MAT_NAME_DRYWALL", Integer.valueOf(R.string.label_name_drywall));
        materialLabelPairs[14] = new Pair("MAT_DESC_SOFT_WOOD", Integer.valueOf(R.string.desc_name_softwood));
        materialLabelPairs[15] = new Pair("MAT_DESC_HARD_WOOD", Integer.valueOf(R.string.desc_name_hardwood));
        materialLabelPairs[16] = new Pair("MAT_DESC_LAMINATES", Integer.valueOf(R.string.desc_name_laminates));
        materialLabelPairs[17] = new Pair("MAT_DESC_PLASTICS", Integer.valueOf(R.string.desc_name_plastics));
        materialLabelPairs[18] = new Pair("MAT_DESC_STEEL", Integer.valueOf(R.string.desc_name_steel));
        materialLabelPairs[19] = new Pair("MAT_DESC_ALUMINIUM", Integer.valueOf(R.string.desc_name_aluminium));
        materialLabelPairs[20] = new Pair("MAT_DESC_BRASS", Integer.valueOf(R.string.desc_name_brass));
        materialLabelPairs[21] = new Pair("MAT_DESC_STONE", Integer.valueOf(R.string.desc_name_stone));
        materialLabelPairs[22] = new Pair("MAT_DESC_SHELL", Integer.valueOf(R.string.desc_name_shell));
        materialLabelPairs[23] = new Pair("MAT_DESC_CERAMIC", Integer.valueOf(R.string.desc_name_ceramic));
        materialLabelPairs[24] = new Pair("MAT_DESC_GLASS", Integer.valueOf(R.string.desc_name_glass));
        materialLabelPairs[25] = new Pair("MAT_DESC_DRYWALL", Integer.valueOf(R.string.desc_name_drywall));
        // These are the same eight names toApplicationKey switches on. resolveLabel(ctx,
        // "SANDING") returns the text of cat_sanding, while resolveLabel(ctx,
        // toApplicationKey("SANDING")) returns "application_sanding" unchanged.
        materialLabelPairs[26] = new Pair("CUTTING", Integer.valueOf(R.string.cat_cutting));
        materialLabelPairs[27] = new Pair("CARVING_ENGRAVING", Integer.valueOf(R.string.cat_engraving));
        materialLabelPairs[28] = new Pair("CLEANING_POLISHING", Integer.valueOf(R.string.cat_cleaning));
        materialLabelPairs[29] = new Pair("DRILLING", Integer.valueOf(R.string.cat_drilling));
        materialLabelPairs[30] = new Pair("GRINDING_SHARPENING", Integer.valueOf(R.string.cat_grinding));
        materialLabelPairs[31] = new Pair("SANDING", Integer.valueOf(R.string.cat_sanding));
        materialLabelPairs[32] = new Pair("GROUT_REMOVAL", Integer.valueOf(R.string.cat_grout));
        materialLabelPairs[33] = new Pair("ROUTING", Integer.valueOf(R.string.cat_routing));
        // This block holds the bit-type keys shared with imagePaths and materialDescriptionIds. It
        // includes CARBIDE_SHAPING_WHEEL and leaves out DETAIL_ABRASIVE.
        materialLabelPairs[34] = new Pair("HIGH_PERFORMANCE_CARVING_ENGRAVING_BITS", Integer.valueOf(R.string.mat_type_high_performance_engraving_bits));
        materialLabelPairs[35] = new Pair("CARVING_BITS", Integer.valueOf(R.string.mat_type_carving_bits));
        materialLabelPairs[36] = new Pair("ENGRAVING_BITS", Integer.valueOf(R.string.mat_type_engraving_bits));
        materialLabelPairs[37] = new Pair("DIAMOND_WHEEL_POINTS", Integer.valueOf(R.string.mat_type_diamond_wheel_points));
        materialLabelPairs[38] = new Pair("STRUCTURED_TUNGSTEN_CARBIDE", Integer.valueOf(R.string.mat_type_structured_tungsten_carbide_carving_bits));
        materialLabelPairs[39] = new Pair("TUNGSTEN_CARBIDE", Integer.valueOf(R.string.mat_type_tungsten_carbide_carving_bits));
        materialLabelPairs[40] = new Pair("ROUTING_PILOT_BEADING", Integer.valueOf(R.string.mat_type_pilot_beading_routing_bits));
        materialLabelPairs[41] = new Pair("ROUTING_V_GROOVE", Integer.valueOf(R.string.mat_type_v_groove_routing_bits));
        materialLabelPairs[42] = new Pair("ROUTING_CORNER_ROUNDING", Integer.valueOf(R.string.mat_type_corner_rounding_routing_bits));
        materialLabelPairs[43] = new Pair("ROUTING_CHAMFER", Integer.valueOf(R.string.mat_type_chamfer_routing_bits));
        materialLabelPairs[44] = new Pair("ROUTING_STRAIGHT", Integer.valueOf(R.string.mat_type_straight_routing_bits));
        materialLabelPairs[45] = new Pair("FINISHING_ABRASIVE_POINT", Integer.valueOf(R.string.mat_type_abrasive_wheels_points));
        materialLabelPairs[46] = new Pair("ALUMINUM_OXIDE_ABRASIVE_WHEEL", Integer.valueOf(R.string.mat_type_aluminum_oxide_abrasive_wheels));
        materialLabelPairs[47] = new Pair("ALUMINUM_OXIDE_GRINDING_WHEEL", Integer.valueOf(R.string.mat_type_aluminum_oxide_grinding_wheels));
        materialLabelPairs[48] = new Pair("ALUMINUM_OXIDE", Integer.valueOf(R.string.mat_type_aluminum_oxide_grinding_stones_o_b));
        materialLabelPairs[49] = new Pair("SILICON_CARBIDE", Integer.valueOf(R.string.mat_type_silicon_carbide_grinding_stones));
        materialLabelPairs[50] = new Pair("CHAINSAW_SHARPENING_STONES", Integer.valueOf(R.string.mat_type_chainsaw_sharpening_stones));
        materialLabelPairs[51] = new Pair("SANDING_BANDS", Integer.valueOf(R.string.mat_type_sanding_bands));
        materialLabelPairs[52] = new Pair("SANDING_DISCS", Integer.valueOf(R.string.mat_type_sanding_discs));
        // CARBIDE_SHAPING_WHEEL has a label and a description but no entry in imagePaths or
        // bitPaths, so image lookups for it return null.
        materialLabelPairs[53] = new Pair("CARBIDE_SHAPING_WHEEL", Integer.valueOf(R.string.mat_type_carbide_shaping_wheel));
        materialLabelPairs[54] = new Pair("FINISHING_ABRASIVE_BUFFS", Integer.valueOf(R.string.mat_type_finishing_abrasive_buffs));
        materialLabelPairs[55] = new Pair("FLAPWHEELS", Integer.valueOf(R.string.mat_type_flapwheels));
        materialLabelPairs[56] = new Pair("DETAIL_ABRASIVE_BRUSHES", Integer.valueOf(R.string.mat_type_detail_abrasive_brushes));
        materialLabelPairs[57] = new Pair("DRILL_BIT_SET", Integer.valueOf(R.string.mat_type_drill_bits));
        materialLabelPairs[58] = new Pair("BRADPOINT_DRILL_BIT_SET", Integer.valueOf(R.string.mat_type_brad_point_bits));
        materialLabelPairs[59] = new Pair("DIAMOND_DRILL_FLIPBIT", Integer.valueOf(R.string.mat_type_diamond_drill_flipbit));
        materialLabelPairs[60] = new Pair("GLASS_DRILLING_BITS", Integer.valueOf(R.string.mat_type_glass_drilling_bits));
        materialLabelPairs[61] = new Pair("HIGH_PERFORMANCE_CUTTING_WHEELS", Integer.valueOf(R.string.mat_type_high_performance_cutting_wheels));
        materialLabelPairs[62] = new Pair("CUTTING_SHAPING_CARBIDE_WHEELS", Integer.valueOf(R.string.mat_type_cutting_shaping_wheels));
        materialLabelPairs[63] = new Pair("WOOD_CUTTING_WHEEL", Integer.valueOf(R.string.mat_type_wood_cutting_wheel));
        materialLabelPairs[64] = new Pair("DIAMOND_WHEELS", Integer.valueOf(R.string.mat_type_diamond_wheels));
        materialLabelPairs[65] = new Pair("CUT_OFF_WHEELS", Integer.valueOf(R.string.mat_type_cutoff_wheels));
        materialLabelPairs[66] = new Pair("EZ_CUT_OFF_WHEELS_THIN", Integer.valueOf(R.string.mat_type_cutoff_wheels_thin));
        materialLabelPairs[67] = new Pair("PREMIUM_METAL_WHEEL", Integer.valueOf(R.string.mat_type_premium_metal_cutting_wheels));
        materialLabelPairs[68] = new Pair("RIP_CROSSCUT_BLADE", Integer.valueOf(R.string.mat_type_rip_crosscut));
        materialLabelPairs[69] = new Pair("MULTI_PURPOSE_CUTTING_BIT", Integer.valueOf(R.string.mat_type_multi_purpose_cutting_bit));
        materialLabelPairs[70] = new Pair("FIBERGLASS_REINFORCED_CUT_OFF_WHEELS", Integer.valueOf(R.string.mat_type_fiberglass_reinforced_cutoff_wheels));
        materialLabelPairs[71] = new Pair("FIBERGLASS_REINFORCED_METAL", Integer.valueOf(R.string.mat_type_fiberglass_reinforced_metal));
        materialLabelPairs[72] = new Pair("FIBERGLASS_REINFORCED_PLASTIC", Integer.valueOf(R.string.mat_type_fiberglass_reinforced_plastic));
        materialLabelPairs[73] = new Pair("TILE_CUTTING_BIT", Integer.valueOf(R.string.mat_type_tile_cutting_bit));
        materialLabelPairs[74] = new Pair("DRYWALL_BITS", Integer.valueOf(R.string.mat_type_drywall));
        materialLabelPairs[75] = new Pair("RUBBER_POLISHED_POINTS", Integer.valueOf(R.string.mat_type_rubber_polishing_points));
        materialLabelPairs[76] = new Pair("FELT_POLISHING_TIPS", Integer.valueOf(R.string.mat_type_felt_polishing_wheels));
        materialLabelPairs[77] = new Pair("IMPREGNATED_WHEELS", Integer.valueOf(R.string.mat_type_impregnated_wheels));
        materialLabelPairs[78] = new Pair("POLISHING_CLOTH", Integer.valueOf(R.string.mat_type_polishing_cloth));
        materialLabelPairs[79] = new Pair("BRISTLE_BRUSHES", Integer.valueOf(R.string.mat_type_bristle_brushes));
        materialLabelPairs[80] = new Pair("CARBON_STEEL_BRUSHES", Integer.valueOf(R.string.mat_type_carbon_brushes));
        materialLabelPairs[81] = new Pair("STAINLESS_STEEL_WIRE_BRUSHES", Integer.valueOf(R.string.mat_type_stainless_steel_brushes));
        materialLabelPairs[82] = new Pair("BRASS_BRUSHES", Integer.valueOf(R.string.mat_type_brass_brushes));
        materialLabelPairs[83] = new Pair("NYLON_BRUSHES", Integer.valueOf(R.string.mat_type_nylon_brushes));
        materialLabelPairs[84] = new Pair("CARBIDE_GROUT_REMOVAL_BITS", Integer.valueOf(R.string.mat_type_carbide_grout_removal_bits));
        materialLabelIds = MapsKt.mapOf(materialLabelPairs);

        // Has the same fifty-one bit-type keys as the last block of materialLabelIds, here
        // pointing at description resources instead of name resources. A lookup of any other key
        // returns null.
        Pair[] materialDescriptionPairs = new Pair[51];
        materialDescriptionPairs[0] = new Pair("HIGH_PERFORMANCE_CARVING_ENGRAVING_BITS", Integer.valueOf(R.string.mat_type_desc_high_performance_engraving_bits));
        materialDescriptionPairs[1] = new Pair("CARVING_BITS", Integer.valueOf(R.string.mat_type_desc_carving_bits));
        materialDescriptionPairs[2] = new Pair("ENGRAVING_BITS", Integer.valueOf(R.string.mat_type_desc_engraving_bits));
        materialDescriptionPairs[3] = new Pair("DIAMOND_WHEEL_POINTS", Integer.valueOf(R.string.mat_type_desc_diamond_wheel_points));
        materialDescriptionPairs[4] = new Pair("STRUCTURED_TUNGSTEN_CARBIDE", Integer.valueOf(R.string.mat_type_desc_structured_tungsten_carbide_carving_bits));
        materialDescriptionPairs[5] = new Pair("TUNGSTEN_CARBIDE", Integer.valueOf(R.string.mat_type_desc_tungsten_carbide_carving_bits));
        materialDescriptionPairs[6] = new Pair("ROUTING_PILOT_BEADING", Integer.valueOf(R.string.mat_type_desc_pilot_beading_routing_bits));
        materialDescriptionPairs[7] = new Pair("ROUTING_V_GROOVE", Integer.valueOf(R.string.mat_type_desc_v_groove_routing_bits));
        materialDescriptionPairs[8] = new Pair("ROUTING_CORNER_ROUNDING", Integer.valueOf(R.string.mat_type_desc_corner_rounding_routing_bits));
        materialDescriptionPairs[9] = new Pair("ROUTING_CHAMFER", Integer.valueOf(R.string.mat_type_desc_chamfer_routing_bits));
        materialDescriptionPairs[10] = new Pair("ROUTING_STRAIGHT", Integer.valueOf(R.string.mat_type_desc_straight_routing_bits));
        materialDescriptionPairs[11] = new Pair("FINISHING_ABRASIVE_POINT", Integer.valueOf(R.string.mat_type_desc_abrasive_wheels_points));
        materialDescriptionPairs[12] = new Pair("ALUMINUM_OXIDE_ABRASIVE_WHEEL", Integer.valueOf(R.string.mat_type_desc_aluminum_oxide_abrasive_wheels));
        materialDescriptionPairs[13] = new Pair("ALUMINUM_OXIDE_GRINDING_WHEEL", Integer.valueOf(R.string.mat_type_desc_aluminum_oxide_grinding_wheels));
        materialDescriptionPairs[14] = new Pair("ALUMINUM_OXIDE", Integer.valueOf(R.string.mat_type_desc_aluminum_oxide_grinding_stones_o_b));
        materialDescriptionPairs[15] = new Pair("SILICON_CARBIDE", Integer.valueOf(R.string.mat_type_desc_silicon_carbide_grinding_stones));
        materialDescriptionPairs[16] = new Pair("CHAINSAW_SHARPENING_STONES", Integer.valueOf(R.string.mat_type_desc_chainsaw_sharpening_stones));
        materialDescriptionPairs[17] = new Pair("SANDING_BANDS", Integer.valueOf(R.string.mat_type_desc_sanding_bands));
        materialDescriptionPairs[18] = new Pair("SANDING_DISCS", Integer.valueOf(R.string.mat_type_desc_sanding_discs));
        // This entry sits at a different index than in the label table. Order only affects
        // iteration, not lookups.
        materialDescriptionPairs[19] = new Pair("CARBIDE_SHAPING_WHEEL", Integer.valueOf(R.string.mat_type_desc_carbide_shaping_wheel));
        materialDescriptionPairs[20] = new Pair("FINISHING_ABRASIVE_BUFFS", Integer.valueOf(R.string.mat_type_desc_finishing_abrasive_buffs));
        materialDescriptionPairs[21] = new Pair("FLAPWHEELS", Integer.valueOf(R.string.mat_type_desc_flapwheels));
        materialDescriptionPairs[22] = new Pair("DETAIL_ABRASIVE_BRUSHES", Integer.valueOf(R.string.mat_type_desc_detail_abrasive_brushes));
        materialDescriptionPairs[23] = new Pair("DRILL_BIT_SET", Integer.valueOf(R.string.mat_type_desc_drill_bits));
        materialDescriptionPairs[24] = new Pair("BRADPOINT_DRILL_BIT_SET", Integer.valueOf(R.string.mat_type_desc_brad_point_bits));
        materialDescriptionPairs[25] = new Pair("DIAMOND_DRILL_FLIPBIT", Integer.valueOf(R.string.mat_type_desc_diamond_drill_flipbit));
        materialDescriptionPairs[26] = new Pair("GLASS_DRILLING_BITS", Integer.valueOf(R.string.mat_type_desc_glass_drilling_bits));
        materialDescriptionPairs[27] = new Pair("HIGH_PERFORMANCE_CUTTING_WHEELS", Integer.valueOf(R.string.mat_type_desc_high_performance_cutting_wheels));
        materialDescriptionPairs[28] = new Pair("CUTTING_SHAPING_CARBIDE_WHEELS", Integer.valueOf(R.string.mat_type_desc_cutting_shaping_wheels));
        materialDescriptionPairs[29] = new Pair("WOOD_CUTTING_WHEEL", Integer.valueOf(R.string.mat_type_desc_wood_cutting_wheel));
        materialDescriptionPairs[30] = new Pair("DIAMOND_WHEELS", Integer.valueOf(R.string.mat_type_desc_diamond_wheels));
        materialDescriptionPairs[31] = new Pair("CUT_OFF_WHEELS", Integer.valueOf(R.string.mat_type_desc_cutoff_wheels));
        materialDescriptionPairs[32] = new Pair("EZ_CUT_OFF_WHEELS_THIN", Integer.valueOf(R.string.mat_type_desc_cutoff_wheels_thin));
        materialDescriptionPairs[33] = new Pair("PREMIUM_METAL_WHEEL", Integer.valueOf(R.string.mat_type_desc_premium_metal_cutting_wheels));
        materialDescriptionPairs[34] = new Pair("RIP_CROSSCUT_BLADE", Integer.valueOf(R.string.mat_type_desc_rip_crosscut));
        materialDescriptionPairs[35] = new Pair("MULTI_PURPOSE_CUTTING_BIT", Integer.valueOf(R.string.mat_type_desc_multi_purpose_cutting_bit));
        materialDescriptionPairs[36] = new Pair("FIBERGLASS_REINFORCED_CUT_OFF_WHEELS", Integer.valueOf(R.string.mat_type_desc_fiberglass_reinforced_cutoff_wheels));
        materialDescriptionPairs[37] = new Pair("FIBERGLASS_REINFORCED_METAL", Integer.valueOf(R.string.mat_type_desc_fiberglass_reinforced_metal));
        materialDescriptionPairs[38] = new Pair("FIBERGLASS_REINFORCED_PLASTIC", Integer.valueOf(R.string.mat_type_desc_fiberglass_reinforced_plastic));
        materialDescriptionPairs[39] = new Pair("TILE_CUTTING_BIT", Integer.valueOf(R.string.mat_type_desc_tile_cutting_bit));
        materialDescriptionPairs[40] = new Pair("DRYWALL_BITS", Integer.valueOf(R.string.mat_type_desc_drywall));
        materialDescriptionPairs[41] = new Pair("RUBBER_POLISHED_POINTS", Integer.valueOf(R.string.mat_type_desc_rubber_polishing_points));
        materialDescriptionPairs[42] = new Pair("FELT_POLISHING_TIPS", Integer.valueOf(R.string.mat_type_desc_felt_polishing_wheels));
        materialDescriptionPairs[43] = new Pair("IMPREGNATED_WHEELS", Integer.valueOf(R.string.mat_type_desc_impregnated_wheels));
        materialDescriptionPairs[44] = new Pair("POLISHING_CLOTH", Integer.valueOf(R.string.mat_type_desc_polishing_cloth));
        materialDescriptionPairs[45] = new Pair("BRISTLE_BRUSHES", Integer.valueOf(R.string.mat_type_desc_bristle_brushes));
        materialDescriptionPairs[46] = new Pair("CARBON_STEEL_BRUSHES", Integer.valueOf(R.string.mat_type_desc_carbon_brushes));
        materialDescriptionPairs[47] = new Pair("STAINLESS_STEEL_WIRE_BRUSHES", Integer.valueOf(R.string.mat_type_desc_stainless_steel_brushes));
        materialDescriptionPairs[48] = new Pair("BRASS_BRUSHES", Integer.valueOf(R.string.mat_type_desc_brass_brushes));
        materialDescriptionPairs[49] = new Pair("NYLON_BRUSHES", Integer.valueOf(R.string.mat_type_desc_nylon_brushes));
        materialDescriptionPairs[50] = new Pair("CARBIDE_GROUT_REMOVAL_BITS", Integer.valueOf(R.string.mat_type_desc_carbide_grout_removal_bits));
        materialDescriptionIds = MapsKt.mapOf(materialDescriptionPairs);

        // Project keys are a separate family from material and bit-type keys and do not appear in
        // materialLabelIds. resolveLabel(ctx, "CARVING_WOOD") therefore produces the unknown
        // label, not this project label.
        Pair[] projectLabelPairs = new Pair[16];
        projectLabelPairs[0] = new Pair("CUTTING_STEEL_PIPE", Integer.valueOf(R.string.label_project_cutting_steel_pipe));
        projectLabelPairs[1] = new Pair("CARVING_WOOD", Integer.valueOf(R.string.label_project_wood_carving_and_engraving));
        projectLabelPairs[2] = new Pair("ENGRAVING_STONE", Integer.valueOf(R.string.label_project_carving_stone));
        projectLabelPairs[3] = new Pair("REMOVING_GROUT", Integer.valueOf(R.string.label_project_removing_grout));
        projectLabelPairs[4] = new Pair("GLASS_ENGRAVING", Integer.valueOf(R.string.label_project_glass_engraving));
        projectLabelPairs[5] = new Pair("ENGRAVING_METAL_TUMBLER", Integer.valueOf(R.string.label_project_engraving_aluminium));
        projectLabelPairs[6] = new Pair("CUTTING_PVC_PIPE", Integer.valueOf(R.string.label_project_cutting_pvc));
        projectLabelPairs[7] = new Pair("DEBURR_METAL", Integer.valueOf(R.string.label_project_deburr_metal));
        projectLabelPairs[8] = new Pair("POLISH_BRASS", Integer.valueOf(R.string.label_project_polish_brass));
        projectLabelPairs[9] = new Pair("CLEANING_RUST", Integer.valueOf(R.string.label_project_cleaning_rust));
        projectLabelPairs[10] = new Pair("CUTTING_LAMINATE_FLOORING", Integer.valueOf(R.string.label_project_cutting_laminate_flooring));
        projectLabelPairs[11] = new Pair("CUTTING_DRYWALL", Integer.valueOf(R.string.label_project_cutting_drywall));
        projectLabelPairs[12] = new Pair("SHARPENING_GARDEN_TOOLS", Integer.valueOf(R.string.label_project_sharpening_steel));
        projectLabelPairs[13] = new Pair("SANDING_PINEWOOD_DERBY", Integer.valueOf(R.string.label_project_sanding_pinewood_derby));
        projectLabelPairs[14] = new Pair("SANDING_WOOD_FURNITURE", Integer.valueOf(R.string.label_project_cutting_hardwood));
        projectLabelPairs[15] = new Pair("GRINDING_STRIKE_PLATE", Integer.valueOf(R.string.label_project_grinding_strike_plate));
        projectLabelIds = MapsKt.mapOf(projectLabelPairs);

        // Any project key added to projectLabelPairs needs a matching pair here, with the array
        // length raised to match, or its image lookup returns null.
        Pair[] projectImagePairs = new Pair[16];
        projectImagePairs[0] = new Pair("CUTTING_STEEL_PIPE", "projects/300EZ426 cutting pipe");
        projectImagePairs[1] = new Pair("CARVING_WOOD", "projects/8250-115-490-Carving-WoodBox-01");
        projectImagePairs[2] = new Pair("ENGRAVING_STONE", "projects/7760_LITE_AW-engraving-7103");
        projectImagePairs[3] = new Pair("REMOVING_GROUT", "projects/IMAGES202263182-RotaryAccy-Grout-Attachment");
        projectImagePairs[4] = new Pair("GLASS_ENGRAVING", "projects/7350_engraving_glass_alt");
        projectImagePairs[5] = new Pair("ENGRAVING_METAL_TUMBLER", "projects/8250-194-engraving-mug");
        projectImagePairs[6] = new Pair("CUTTING_PVC_PIPE", "projects/8260-EZ476-EZ402-Cutting-PVC");
        projectImagePairs[7] = new Pair("DEBURR_METAL", "projects/7350_grind_conduit");
        projectImagePairs[8] = new Pair("POLISH_BRASS", "projects/400_512-polishing-brass-o50824v194");
        projectImagePairs[9] = new Pair("CLEANING_RUST", "projects/selrimex_7760_lite_bicycle rust-428_ea use");
        projectImagePairs[10] = new Pair("CUTTING_LAMINATE_FLOORING", "projects/8240-EZ544-EZ402-Cutting-Laminate-Corner");
        projectImagePairs[11] = new Pair("CUTTING_DRYWALL", "projects/8260-560-565-Cutting-Drywall-Outlet");
        projectImagePairs[12] = new Pair("SHARPENING_GARDEN_TOOLS", "projects/8260-8193-675SharpAttch-MultiVice-Sharpening-Shears");
        projectImagePairs[13] = new Pair("SANDING_PINEWOOD_DERBY", "projects/Selrimex 7300_Derby_dc100676");
        projectImagePairs[14] = new Pair("SANDING_WOOD_FURNITURE", "projects/7350_sand");
        projectImagePairs[15] = new Pair("GRINDING_STRIKE_PLATE", "projects/8250-8193-Grinding-Metal-Strikeplate");
        projectImagePaths = MapsKt.mapOf(projectImagePairs);
    }

    // Keys that are already image paths or application keys are returned unchanged;
    // otherwise a material image name, then a string resource, then the "unknown" label is used.
    public static String resolveLabel(Context context, String key) {
        // The checks are case-sensitive (ignoreCase is false) and are tried one after another
        // until one matches. They cover toApplicationKey's output and every folder used in
        // imagePaths, so resolveLabel(ctx, "Routing/Chamfer-680x680px") returns that path
        // unchanged. Paths under "bits/" or "projects/" are not covered and go on to the map
        // lookups below.
        if (StringsKt.startsWith(key, "application_", false) || StringsKt.startsWith(key, "CarvingEngraving/", false) || StringsKt.startsWith(key, "Routing/", false) || StringsKt.startsWith(key, "SharpeningGrinding/", false) || StringsKt.startsWith(key, "Sanding/", false) || StringsKt.startsWith(key, "Drilling/", false) || StringsKt.startsWith(key, "Cutting/", false) || StringsKt.startsWith(key, "CleaningPolishing/", false) || StringsKt.startsWith(key, "GroutRemoval/", false)) {
            return key;
        }
        // MAT_IMG_ keys are found here and never reach the resource lookup, so resolveLabel(ctx,
        // "MAT_IMG_STEEL") returns "steel" without touching the Context. The image map wins over
        // labels only if a key is in both, and no key is at present.
        String imageName = materialImages.get(key);
        if (imageName != null) {
            return imageName;
        }
        Integer labelId = materialLabelIds.get(key);
        String label;
        // The assignment inside the condition runs only when labelId is non-null, and getString
        // resolves the ID in the Context's current locale. When there is no ID, label_unknown is
        // formatted with the key as its argument, so an unmapped key like "FOO" is substituted
        // into that message rather than causing a failure.
        if (labelId == null || (label = context.getString(labelId.intValue())) == null) {
            return context.getString(R.string.label_unknown, key);
        }
        // Reached for any key in materialLabelIds. For example, "MAT_NAME_STEEL" returns the
        // localized text of label_name_steel, and "RECOMMENDED_RPM" returns the text of
        // label_recommended_rpm.
        return label;
    }
}
