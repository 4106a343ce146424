/*
 * Declares 35 drawable resources as lazily built extension properties on Res.drawable, and
 * provides one function that copies them into a map keyed by bare name. Each property pairs an id
 * made of "drawable:" plus its name with a single ResourceItem whose path is built from MD. In
 * every entry the id suffix, the property name, the map key and the file stem are the same string.
 * No object is created until a property is first read. _collectCommonMainDrawable2Resources reads
 * every property, so after it runs each resource can be reached by a string such as "ic_timer" as
 * well as by the property.
 */
package lorriza.composeapp.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem

/**
 * Every path below is this prefix plus "drawable/" and the file name. For example, ic_suggestion
 * resolves to "composeResources/lorriza.composeapp.generated.resources/drawable/ic_suggestion.xml".
 * If the resource folder is renamed, only this prefix has to change.
 */
private const val MD = "composeResources/lorriza.composeapp.generated.resources/"

/**
 * Every entry to the end of the list follows this pattern. The lazy block runs once, on the first
 * read, and later reads return the same instance. Kotlin's default lazy is synchronized, so two
 * threads reading at the same moment still build only one object.
 */
@ResourceContentHash(2051179472)
internal val Res.drawable.ic_suggestion: DrawableResource by lazy {
      // The id must stay unique among drawables and is "drawable:" plus the property name. The set
      // holds exactly one item with an empty qualifier set, so this resource has a single variant
      // and no alternatives chosen by locale, theme or density.
      DrawableResource(
    "drawable:ic_suggestion",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/ic_suggestion.xml", -1, -1),
    )
  )
}

@ResourceContentHash(-867429439)
internal val Res.drawable.ic_support: DrawableResource by lazy {
      DrawableResource(
    "drawable:ic_support",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/ic_support.xml", -1, -1),
    )
  )
}

@ResourceContentHash(1989351151)
internal val Res.drawable.ic_timer: DrawableResource by lazy {
      DrawableResource(
    "drawable:ic_timer",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/ic_timer.xml", -1, -1),
    )
  )
}

/**
 * This is the first raster file in the list. Its path ends in .png instead of .xml. That extension
 * is the only thing that differs; the property type and the structure of the entry are unchanged.
 */
@ResourceContentHash(1734156181)
internal val Res.drawable.ic_updateimage: DrawableResource by lazy {
      DrawableResource(
    "drawable:ic_updateimage",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/ic_updateimage.png", -1, -1),
    )
  )
}

@ResourceContentHash(1934182525)
internal val Res.drawable.ic_user: DrawableResource by lazy {
      DrawableResource(
    "drawable:ic_user",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/ic_user.xml", -1, -1),
    )
  )
}

@ResourceContentHash(-1464891479)
internal val Res.drawable.ic_view: DrawableResource by lazy {
      DrawableResource(
    "drawable:ic_view",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/ic_view.xml", -1, -1),
    )
  )
}

@ResourceContentHash(1763398435)
internal val Res.drawable.ic_whatsapp_image: DrawableResource by lazy {
      DrawableResource(
    "drawable:ic_whatsapp_image",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/ic_whatsapp_image.xml", -1, -1),
    )
  )
}

@ResourceContentHash(-395746088)
internal val Res.drawable.ic_whatsapp_svg: DrawableResource by lazy {
      DrawableResource(
    "drawable:ic_whatsapp_svg",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/ic_whatsapp_svg.xml", -1, -1),
    )
  )
}

@ResourceContentHash(593643259)
internal val Res.drawable.ic_whatsapp_text: DrawableResource by lazy {
      DrawableResource(
    "drawable:ic_whatsapp_text",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/ic_whatsapp_text.xml", -1, -1),
    )
  )
}

/**
 * From here through idc_smart_qr_wide_staff, every path ends in .jpg. Each base name has a
 * matching _staff entry, and school_classic and smart_qr also have _wide and _wide_staff entries.
 * Each of these is a separate resource with no qualifiers linking it to the others, so nothing
 * here selects between them by configuration.
 */
@ResourceContentHash(1560038714)
internal val Res.drawable.idc_clean_line: DrawableResource by lazy {
      DrawableResource(
    "drawable:idc_clean_line",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/idc_clean_line.jpg", -1, -1),
    )
  )
}

@ResourceContentHash(-1050793683)
internal val Res.drawable.idc_clean_line_staff: DrawableResource by lazy {
      DrawableResource(
    "drawable:idc_clean_line_staff",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/idc_clean_line_staff.jpg", -1, -1),
    )
  )
}

/**
 * Worked example: this entry gets the id "drawable:idc_jersey" and the path
 * "composeResources/lorriza.composeapp.generated.resources/drawable/idc_jersey.jpg". Renaming the
 * file means changing the path string, the id, the property name and its map key together.
 */
@ResourceContentHash(-1390297392)
internal val Res.drawable.idc_jersey: DrawableResource by lazy {
      DrawableResource(
    "drawable:idc_jersey",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/idc_jersey.jpg", -1, -1),
    )
  )
}

@ResourceContentHash(924423866)
internal val Res.drawable.idc_jersey_staff: DrawableResource by lazy {
      DrawableResource(
    "drawable:idc_jersey_staff",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/idc_jersey_staff.jpg", -1, -1),
    )
  )
}

@ResourceContentHash(-207206877)
internal val Res.drawable.idc_metro_pass: DrawableResource by lazy {
      DrawableResource(
    "drawable:idc_metro_pass",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/idc_metro_pass.jpg", -1, -1),
    )
  )
}

@ResourceContentHash(1109611106)
internal val Res.drawable.idc_metro_pass_staff: DrawableResource by lazy {
      DrawableResource(
    "drawable:idc_metro_pass_staff",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/idc_metro_pass_staff.jpg", -1, -1),
    )
  )
}

@ResourceContentHash(-147856898)
internal val Res.drawable.idc_school_classic: DrawableResource by lazy {
      DrawableResource(
    "drawable:idc_school_classic",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/idc_school_classic.jpg", -1, -1),
    )
  )
}

@ResourceContentHash(750128868)
internal val Res.drawable.idc_school_classic_staff: DrawableResource by lazy {
      DrawableResource(
    "drawable:idc_school_classic_staff",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/idc_school_classic_staff.jpg", -1, -1),
    )
  )
}

@ResourceContentHash(-1844251976)
internal val Res.drawable.idc_school_classic_wide: DrawableResource by lazy {
      DrawableResource(
    "drawable:idc_school_classic_wide",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/idc_school_classic_wide.jpg", -1, -1),
    )
  )
}

@ResourceContentHash(-1113308462)
internal val Res.drawable.idc_school_classic_wide_staff: DrawableResource by lazy {
      DrawableResource(
    "drawable:idc_school_classic_wide_staff",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/idc_school_classic_wide_staff.jpg", -1, -1),
    )
  )
}

@ResourceContentHash(2089196858)
internal val Res.drawable.idc_smart_qr: DrawableResource by lazy {
      DrawableResource(
    "drawable:idc_smart_qr",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/idc_smart_qr.jpg", -1, -1),
    )
  )
}

@ResourceContentHash(-1388492841)
internal val Res.drawable.idc_smart_qr_staff: DrawableResource by lazy {
      DrawableResource(
    "drawable:idc_smart_qr_staff",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/idc_smart_qr_staff.jpg", -1, -1),
    )
  )
}

@ResourceContentHash(1236404011)
internal val Res.drawable.idc_smart_qr_wide: DrawableResource by lazy {
      DrawableResource(
    "drawable:idc_smart_qr_wide",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/idc_smart_qr_wide.jpg", -1, -1),
    )
  )
}

@ResourceContentHash(147013978)
internal val Res.drawable.idc_smart_qr_wide_staff: DrawableResource by lazy {
      DrawableResource(
    "drawable:idc_smart_qr_wide_staff",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/idc_smart_qr_wide_staff.jpg", -1, -1),
    )
  )
}

/**
 * These two entries point to .xml files again, unlike the .jpg block just above.
 */
@ResourceContentHash(1649030714)
internal val Res.drawable.il_sign_in: DrawableResource by lazy {
      DrawableResource(
    "drawable:il_sign_in",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/il_sign_in.xml", -1, -1),
    )
  )
}

@ResourceContentHash(-959975698)
internal val Res.drawable.il_sign_up: DrawableResource by lazy {
      DrawableResource(
    "drawable:il_sign_up",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/il_sign_up.xml", -1, -1),
    )
  )
}

/**
 * The three logo_ entries that start here point to .png files.
 */
@ResourceContentHash(-1362795433)
internal val Res.drawable.logo_fistarmy: DrawableResource by lazy {
      DrawableResource(
    "drawable:logo_fistarmy",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/logo_fistarmy.png", -1, -1),
    )
  )
}

@ResourceContentHash(979996501)
internal val Res.drawable.logo_online: DrawableResource by lazy {
      DrawableResource(
    "drawable:logo_online",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/logo_online.png", -1, -1),
    )
  )
}

@ResourceContentHash(-2072766286)
internal val Res.drawable.logo_perfect: DrawableResource by lazy {
      DrawableResource(
    "drawable:logo_perfect",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/logo_perfect.png", -1, -1),
    )
  )
}

/**
 * The four rc_design_ entries that start here point to .jpg files.
 */
@ResourceContentHash(-435387863)
internal val Res.drawable.rc_design_board: DrawableResource by lazy {
      DrawableResource(
    "drawable:rc_design_board",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/rc_design_board.jpg", -1, -1),
    )
  )
}

@ResourceContentHash(-941576312)
internal val Res.drawable.rc_design_bright: DrawableResource by lazy {
      DrawableResource(
    "drawable:rc_design_bright",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/rc_design_bright.jpg", -1, -1),
    )
  )
}

@ResourceContentHash(1796368430)
internal val Res.drawable.rc_design_classic: DrawableResource by lazy {
      DrawableResource(
    "drawable:rc_design_classic",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/rc_design_classic.jpg", -1, -1),
    )
  )
}

@ResourceContentHash(800629298)
internal val Res.drawable.rc_design_modern: DrawableResource by lazy {
      DrawableResource(
    "drawable:rc_design_modern",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/rc_design_modern.jpg", -1, -1),
    )
  )
}

/**
 * The last three entries (resize, rot_left and rot_right) point to .xml files again.
 */
@ResourceContentHash(-1077773097)
internal val Res.drawable.resize: DrawableResource by lazy {
      DrawableResource(
    "drawable:resize",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/resize.xml", -1, -1),
    )
  )
}

@ResourceContentHash(-147890293)
internal val Res.drawable.rot_left: DrawableResource by lazy {
      DrawableResource(
    "drawable:rot_left",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/rot_left.xml", -1, -1),
    )
  )
}

@ResourceContentHash(-1751781522)
internal val Res.drawable.rot_right: DrawableResource by lazy {
      DrawableResource(
    "drawable:rot_right",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/rot_right.xml", -1, -1),
    )
  )
}

/**
 * Adds all 35 resources to the caller's map, each keyed by its bare name without the "drawable:"
 * prefix. Because it uses put, any key already in the map is replaced, and there is no check for
 * collisions. The opt-in annotation means code that calls this function must opt in to
 * InternalResourceApi.
 */
@InternalResourceApi
internal fun _collectCommonMainDrawable2Resources(map: MutableMap<String, DrawableResource>) {
  // Reading each property here runs its lazy initializer if that has not happened yet, so all 35
  // objects exist after this call. The map holds those same instances, so a lookup by name and a
  // read of the property give back the identical object.
  map.put("ic_suggestion", Res.drawable.ic_suggestion)
  map.put("ic_support", Res.drawable.ic_support)
  map.put("ic_timer", Res.drawable.ic_timer)
  map.put("ic_updateimage", Res.drawable.ic_updateimage)
  map.put("ic_user", Res.drawable.ic_user)
  map.put("ic_view", Res.drawable.ic_view)
  map.put("ic_whatsapp_image", Res.drawable.ic_whatsapp_image)
  map.put("ic_whatsapp_svg", Res.drawable.ic_whatsapp_svg)
  map.put("ic_whatsapp_text", Res.drawable.ic_whatsapp_text)
  map.put("idc_clean_line", Res.drawable.idc_clean_line)
  map.put("idc_clean_line_staff", Res.drawable.idc_clean_line_staff)
  map.put("idc_jersey", Res.drawable.idc_jersey)
  map.put("idc_jersey_staff", Res.drawable.idc_jersey_staff)
  map.put("idc_metro_pass", Res.drawable.idc_metro_pass)
  map.put("idc_metro_pass_staff", Res.drawable.idc_metro_pass_staff)
  map.put("idc_school_classic", Res.drawable.idc_school_classic)
  map.put("idc_school_classic_staff", Res.drawable.idc_school_classic_staff)
  map.put("idc_school_classic_wide", Res.drawable.idc_school_classic_wide)
  // Keys keep the full suffix chain, so "idc_school_classic_wide_staff" and
  // "idc_school_classic_wide" are separate keys and never overwrite each other.
  map.put("idc_school_classic_wide_staff", Res.drawable.idc_school_classic_wide_staff)
  map.put("idc_smart_qr", Res.drawable.idc_smart_qr)
  map.put("idc_smart_qr_staff", Res.drawable.idc_smart_qr_staff)
  map.put("idc_smart_qr_wide", Res.drawable.idc_smart_qr_wide)
  map.put("idc_smart_qr_wide_staff", Res.drawable.idc_smart_qr_wide_staff)
  map.put("il_sign_in", Res.drawable.il_sign_in)
  map.put("il_sign_up", Res.drawable.il_sign_up)
  map.put("logo_fistarmy", Res.drawable.logo_fistarmy)
  map.put("logo_online", Res.drawable.logo_online)
  map.put("logo_perfect", Res.drawable.logo_perfect)
  map.put("rc_design_board", Res.drawable.rc_design_board)
  map.put("rc_design_bright", Res.drawable.rc_design_bright)
  map.put("rc_design_classic", Res.drawable.rc_design_classic)
  map.put("rc_design_modern", Res.drawable.rc_design_modern)
  map.put("resize", Res.drawable.resize)
  map.put("rot_left", Res.drawable.rot_left)
  // Adding a drawable means adding both its property and a line here. A property left out of this
  // list still works through Res.drawable, but it cannot be found by name in the map this function
  // fills.
  map.put("rot_right", Res.drawable.rot_right)
}
