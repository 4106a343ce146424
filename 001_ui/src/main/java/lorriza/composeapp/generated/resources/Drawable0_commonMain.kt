/*
 * Declares one lazily built DrawableResource for each vector drawable in this set, each reached as
 * an extension property on Res.drawable, plus one function that copies all of them into a caller's
 * map keyed by plain name. Every property pairs an id of the form "drawable:<name>" with a single
 * ResourceItem whose path is MD followed by "drawable/<name>.xml", so each name resolves to
 * exactly one file with no variants. A property's object is built on its first read and reused
 * after that. _collectCommonMainDrawable0Resources reads all 100 properties, which builds every
 * object and allows lookup by a runtime string.
 */
package lorriza.composeapp.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem

/**
 * Every ResourceItem path below is built as MD + "drawable/<name>.xml". MD ends in "/", so a1
 * resolves to "composeResources/lorriza.composeapp.generated.resources/drawable/a1.xml". Editing
 * this one constant moves the lookup path of every drawable in the file, and the files on disk
 * must then sit under the new prefix or every load fails. Keep the trailing slash, because each
 * path appends "drawable/..." directly with no separator of its own.
 */
private const val MD: String = "composeResources/lorriza.composeapp.generated.resources/"

@delegate:ResourceContentHash(-689265491)
internal val Res.drawable.a1: DrawableResource by lazy {
      // by lazy with no mode argument uses Kotlin's synchronized mode. The first read of
      // Res.drawable.a1 from any thread runs this block once, and every later read from any thread
      // gets the same DrawableResource instance. If the block threw, lazy would cache nothing and
      // the next read would run the block again.
      DrawableResource("drawable:a1", setOf(
          ResourceItem(setOf(), "${MD}drawable/a1.xml", -1, -1),
        )
      )
    }

/**
 * Entries are ordered by the string order of their names, not by numeric order. That is why a10
 * through a19 sit between a1 and a2 here, and the map function below repeats the same order.
 * Keeping both lists in that order makes any name easy to find in each of them.
 */
@delegate:ResourceContentHash(1903257835)
internal val Res.drawable.a10: DrawableResource by lazy {
      // The id and the path are two separate literals that both spell a10. The id is what the
      // resource is known by, and the path is what gets opened. Renaming a drawable therefore
      // means changing four things together: the property name, the id, the file name in the path
      // and the map key. Changing only the path would keep the old id while loading a different
      // file.
      DrawableResource("drawable:a10", setOf(
          ResourceItem(setOf(), "${MD}drawable/a10.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(886898848)
internal val Res.drawable.a11: DrawableResource by lazy {
      // The set holds exactly one item, so resolving this resource never has a choice to make: the
      // single unqualified item is used whatever the current environment is. A variant for some
      // locale, theme or density would be a second ResourceItem in this set, with a non-empty
      // qualifier set and its own path.
      DrawableResource("drawable:a11", setOf(
          ResourceItem(setOf(), "${MD}drawable/a11.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(-1915008922)
internal val Res.drawable.a12: DrawableResource by lazy {
      // In each ResourceItem, setOf() is the qualifier set, and empty means the item is not
      // limited to any environment. The two -1 values are the offset and size. In the resources
      // library's convention, -1 means the whole file is read rather than a byte range inside a
      // larger archive.
      DrawableResource("drawable:a12", setOf(
          ResourceItem(setOf(), "${MD}drawable/a12.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(-957331127)
internal val Res.drawable.a13: DrawableResource by lazy {
      DrawableResource("drawable:a13", setOf(
          ResourceItem(setOf(), "${MD}drawable/a13.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(-15628721)
internal val Res.drawable.a14: DrawableResource by lazy {
      DrawableResource("drawable:a14", setOf(
          ResourceItem(setOf(), "${MD}drawable/a14.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(-733442594)
internal val Res.drawable.a15: DrawableResource by lazy {
      DrawableResource("drawable:a15", setOf(
          ResourceItem(setOf(), "${MD}drawable/a15.xml", -1, -1),
        )
      )
    }

/**
 * internal limits each property to this module, so code in other modules cannot name these
 * drawables through Res.drawable.
 */
@delegate:ResourceContentHash(1146247013)
internal val Res.drawable.a16: DrawableResource by lazy {
      DrawableResource("drawable:a16", setOf(
          ResourceItem(setOf(), "${MD}drawable/a16.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(-217741644)
internal val Res.drawable.a17: DrawableResource by lazy {
      DrawableResource("drawable:a17", setOf(
          ResourceItem(setOf(), "${MD}drawable/a17.xml", -1, -1),
        )
      )
    }

/**
 * As an extension property, a18 adds no state to the Res.drawable receiver. Its Lazy delegate is a
 * top-level hidden field of this file, so there is one cached instance per process no matter how
 * the receiver is reached.
 */
@delegate:ResourceContentHash(1077640714)
internal val Res.drawable.a18: DrawableResource by lazy {
      DrawableResource("drawable:a18", setOf(
          ResourceItem(setOf(), "${MD}drawable/a18.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(-1790057229)
internal val Res.drawable.a19: DrawableResource by lazy {
      DrawableResource("drawable:a19", setOf(
          ResourceItem(setOf(), "${MD}drawable/a19.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(812550778)
internal val Res.drawable.a2: DrawableResource by lazy {
      DrawableResource("drawable:a2", setOf(
          ResourceItem(setOf(), "${MD}drawable/a2.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(1216949159)
internal val Res.drawable.a20: DrawableResource by lazy {
      // The block depends on no other property and no runtime state. The order in which properties
      // are first read therefore does not matter, and any of them can be read before the rest.
      DrawableResource("drawable:a20", setOf(
          ResourceItem(setOf(), "${MD}drawable/a20.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(938056601)
internal val Res.drawable.a21: DrawableResource by lazy {
      DrawableResource("drawable:a21", setOf(
          ResourceItem(setOf(), "${MD}drawable/a21.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(1034921055)
internal val Res.drawable.a22: DrawableResource by lazy {
      DrawableResource("drawable:a22", setOf(
          ResourceItem(setOf(), "${MD}drawable/a22.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(-1882889259)
internal val Res.drawable.a23: DrawableResource by lazy {
      DrawableResource("drawable:a23", setOf(
          ResourceItem(setOf(), "${MD}drawable/a23.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(698812607)
internal val Res.drawable.a24: DrawableResource by lazy {
      DrawableResource("drawable:a24", setOf(
          ResourceItem(setOf(), "${MD}drawable/a24.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(621931265)
internal val Res.drawable.a25: DrawableResource by lazy {
      DrawableResource("drawable:a25", setOf(
          ResourceItem(setOf(), "${MD}drawable/a25.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(-1176613039)
internal val Res.drawable.a26: DrawableResource by lazy {
      DrawableResource("drawable:a26", setOf(
          ResourceItem(setOf(), "${MD}drawable/a26.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(2000785356)
internal val Res.drawable.a27: DrawableResource by lazy {
      DrawableResource("drawable:a27", setOf(
          ResourceItem(setOf(), "${MD}drawable/a27.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(2033437162)
internal val Res.drawable.a28: DrawableResource by lazy {
      DrawableResource("drawable:a28", setOf(
          ResourceItem(setOf(), "${MD}drawable/a28.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(383660991)
internal val Res.drawable.a29: DrawableResource by lazy {
      DrawableResource("drawable:a29", setOf(
          ResourceItem(setOf(), "${MD}drawable/a29.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(-175922240)
internal val Res.drawable.a3: DrawableResource by lazy {
      DrawableResource("drawable:a3", setOf(
          ResourceItem(setOf(), "${MD}drawable/a3.xml", -1, -1),
        )
      )
    }

/**
 * The lazy block only stores strings and numbers, so reading Res.drawable.a30 succeeds even if the
 * file named in its path is absent. A bad path can surface only later, when something tries to
 * load the bytes for drawing.
 */
@delegate:ResourceContentHash(-1022290855)
internal val Res.drawable.a30: DrawableResource by lazy {
      DrawableResource("drawable:a30", setOf(
          ResourceItem(setOf(), "${MD}drawable/a30.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(2115914199)
internal val Res.drawable.a31: DrawableResource by lazy {
      DrawableResource("drawable:a31", setOf(
          ResourceItem(setOf(), "${MD}drawable/a31.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(-623203349)
internal val Res.drawable.a32: DrawableResource by lazy {
      DrawableResource("drawable:a32", setOf(
          ResourceItem(setOf(), "${MD}drawable/a32.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(-858828311)
internal val Res.drawable.a33: DrawableResource by lazy {
      DrawableResource("drawable:a33", setOf(
          ResourceItem(setOf(), "${MD}drawable/a33.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(429325887)
internal val Res.drawable.a34: DrawableResource by lazy {
      DrawableResource("drawable:a34", setOf(
          ResourceItem(setOf(), "${MD}drawable/a34.xml", -1, -1),
        )
      )
    }

/**
 * a35 is the last of the a entries. In string order "a35" comes before "a4", because the
 * comparison is character by character and '3' sorts before '4'.
 */
@delegate:ResourceContentHash(-1673037473)
internal val Res.drawable.a35: DrawableResource by lazy {
      DrawableResource("drawable:a35", setOf(
          ResourceItem(setOf(), "${MD}drawable/a35.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(1930810483)
internal val Res.drawable.a4: DrawableResource by lazy {
      DrawableResource("drawable:a4", setOf(
          ResourceItem(setOf(), "${MD}drawable/a4.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(-103063641)
internal val Res.drawable.a5: DrawableResource by lazy {
      DrawableResource("drawable:a5", setOf(
          ResourceItem(setOf(), "${MD}drawable/a5.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(951699602)
internal val Res.drawable.a6: DrawableResource by lazy {
      DrawableResource("drawable:a6", setOf(
          ResourceItem(setOf(), "${MD}drawable/a6.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(1187577848)
internal val Res.drawable.a7: DrawableResource by lazy {
      DrawableResource("drawable:a7", setOf(
          ResourceItem(setOf(), "${MD}drawable/a7.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(2119441073)
internal val Res.drawable.a8: DrawableResource by lazy {
      DrawableResource("drawable:a8", setOf(
          ResourceItem(setOf(), "${MD}drawable/a8.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(1307896743)
internal val Res.drawable.a9: DrawableResource by lazy {
      DrawableResource("drawable:a9", setOf(
          ResourceItem(setOf(), "${MD}drawable/a9.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(1541787382)
internal val Res.drawable.academy_art: DrawableResource by lazy {
      // Traced path for this entry: MD followed by "drawable/academy_art.xml" gives
      // "composeResources/lorriza.composeapp.generated.resources/drawable/academy_art.xml". The
      // underscore in the name passes into both the id and the file name unchanged. The file on
      // disk must be spelled the same way, since the path is matched as an exact string.
      DrawableResource("drawable:academy_art", setOf(
          ResourceItem(setOf(), "${MD}drawable/academy_art.xml", -1, -1),
        )
      )
    }

/**
 * The badge entries have the same shape as the a entries; only the name differs. Every rule above
 * about ids, single unqualified items, whole-file reads and lazy creation applies to them
 * unchanged.
 */
@delegate:ResourceContentHash(1770081236)
internal val Res.drawable.badge_1: DrawableResource by lazy {
      DrawableResource("drawable:badge_1", setOf(
          ResourceItem(setOf(), "${MD}drawable/badge_1.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(-1401277368)
internal val Res.drawable.badge_10: DrawableResource by lazy {
      DrawableResource("drawable:badge_10", setOf(
          ResourceItem(setOf(), "${MD}drawable/badge_10.xml", -1, -1),
        )
      )
    }

/**
 * badge_100 sorts directly after badge_10 and before badge_11, because at the character after
 * "badge_10" the '0' of "badge_100" sorts before the end of the shorter string is compared against
 * '1' of "badge_11". The property list and the map list both keep that order.
 */
@delegate:ResourceContentHash(536787352)
internal val Res.drawable.badge_100: DrawableResource by lazy {
      // The id here is "drawable:badge_100", while the map function stores this same object under
      // "badge_100" without the prefix. Code that holds a name from the map must not add
      // "drawable:" before looking it up. Code that compares ids must include the prefix.
      DrawableResource("drawable:badge_100", setOf(
          ResourceItem(setOf(), "${MD}drawable/badge_100.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(-988289094)
internal val Res.drawable.badge_11: DrawableResource by lazy {
      DrawableResource("drawable:badge_11", setOf(
          ResourceItem(setOf(), "${MD}drawable/badge_11.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(-1552215012)
internal val Res.drawable.badge_12: DrawableResource by lazy {
      DrawableResource("drawable:badge_12", setOf(
          ResourceItem(setOf(), "${MD}drawable/badge_12.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(136882999)
internal val Res.drawable.badge_13: DrawableResource by lazy {
      DrawableResource("drawable:badge_13", setOf(
          ResourceItem(setOf(), "${MD}drawable/badge_13.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(197439376)
internal val Res.drawable.badge_14: DrawableResource by lazy {
      DrawableResource("drawable:badge_14", setOf(
          ResourceItem(setOf(), "${MD}drawable/badge_14.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(-1539677619)
internal val Res.drawable.badge_15: DrawableResource by lazy {
      DrawableResource("drawable:badge_15", setOf(
          ResourceItem(setOf(), "${MD}drawable/badge_15.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(1420332233)
internal val Res.drawable.badge_16: DrawableResource by lazy {
      DrawableResource("drawable:badge_16", setOf(
          ResourceItem(setOf(), "${MD}drawable/badge_16.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(-1376921428)
internal val Res.drawable.badge_17: DrawableResource by lazy {
      DrawableResource("drawable:badge_17", setOf(
          ResourceItem(setOf(), "${MD}drawable/badge_17.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(-491551638)
internal val Res.drawable.badge_18: DrawableResource by lazy {
      DrawableResource("drawable:badge_18", setOf(
          ResourceItem(setOf(), "${MD}drawable/badge_18.xml", -1, -1),
        )
      )
    }

/**
 * Each property is read through Res.drawable, for example Res.drawable.badge_19. This needs the
 * enclosing package or an import of the extension, since top-level extension properties are not
 * visible without it.
 */
@delegate:ResourceContentHash(1933690029)
internal val Res.drawable.badge_19: DrawableResource by lazy {
      DrawableResource("drawable:badge_19", setOf(
          ResourceItem(setOf(), "${MD}drawable/badge_19.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(-989437597)
internal val Res.drawable.badge_2: DrawableResource by lazy {
      DrawableResource("drawable:badge_2", setOf(
          ResourceItem(setOf(), "${MD}drawable/badge_2.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(-1705127935)
internal val Res.drawable.badge_20: DrawableResource by lazy {
      DrawableResource("drawable:badge_20", setOf(
          ResourceItem(setOf(), "${MD}drawable/badge_20.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(-1570275834)
internal val Res.drawable.badge_21: DrawableResource by lazy {
      DrawableResource("drawable:badge_21", setOf(
          ResourceItem(setOf(), "${MD}drawable/badge_21.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(-102231411)
internal val Res.drawable.badge_22: DrawableResource by lazy {
      DrawableResource("drawable:badge_22", setOf(
          ResourceItem(setOf(), "${MD}drawable/badge_22.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(78049450)
internal val Res.drawable.badge_23: DrawableResource by lazy {
      DrawableResource("drawable:badge_23", setOf(
          ResourceItem(setOf(), "${MD}drawable/badge_23.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(117310318)
internal val Res.drawable.badge_24: DrawableResource by lazy {
      DrawableResource("drawable:badge_24", setOf(
          ResourceItem(setOf(), "${MD}drawable/badge_24.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(-1319670775)
internal val Res.drawable.badge_25: DrawableResource by lazy {
      DrawableResource("drawable:badge_25", setOf(
          ResourceItem(setOf(), "${MD}drawable/badge_25.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(-397576152)
internal val Res.drawable.badge_26: DrawableResource by lazy {
      DrawableResource("drawable:badge_26", setOf(
          ResourceItem(setOf(), "${MD}drawable/badge_26.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(-1984684869)
internal val Res.drawable.badge_27: DrawableResource by lazy {
      DrawableResource("drawable:badge_27", setOf(
          ResourceItem(setOf(), "${MD}drawable/badge_27.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(-714337881)
internal val Res.drawable.badge_28: DrawableResource by lazy {
      DrawableResource("drawable:badge_28", setOf(
          ResourceItem(setOf(), "${MD}drawable/badge_28.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(-268030700)
internal val Res.drawable.badge_29: DrawableResource by lazy {
      DrawableResource("drawable:badge_29", setOf(
          ResourceItem(setOf(), "${MD}drawable/badge_29.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(1307800768)
internal val Res.drawable.badge_3: DrawableResource by lazy {
      DrawableResource("drawable:badge_3", setOf(
          ResourceItem(setOf(), "${MD}drawable/badge_3.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(-645420080)
internal val Res.drawable.badge_30: DrawableResource by lazy {
      DrawableResource("drawable:badge_30", setOf(
          ResourceItem(setOf(), "${MD}drawable/badge_30.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(-670988112)
internal val Res.drawable.badge_31: DrawableResource by lazy {
      DrawableResource("drawable:badge_31", setOf(
          ResourceItem(setOf(), "${MD}drawable/badge_31.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(-403300071)
internal val Res.drawable.badge_32: DrawableResource by lazy {
      DrawableResource("drawable:badge_32", setOf(
          ResourceItem(setOf(), "${MD}drawable/badge_32.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(-1241081722)
internal val Res.drawable.badge_33: DrawableResource by lazy {
      DrawableResource("drawable:badge_33", setOf(
          ResourceItem(setOf(), "${MD}drawable/badge_33.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(-1662165209)
internal val Res.drawable.badge_34: DrawableResource by lazy {
      DrawableResource("drawable:badge_34", setOf(
          ResourceItem(setOf(), "${MD}drawable/badge_34.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(1846674405)
internal val Res.drawable.badge_35: DrawableResource by lazy {
      DrawableResource("drawable:badge_35", setOf(
          ResourceItem(setOf(), "${MD}drawable/badge_35.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(1659390635)
internal val Res.drawable.badge_36: DrawableResource by lazy {
      DrawableResource("drawable:badge_36", setOf(
          ResourceItem(setOf(), "${MD}drawable/badge_36.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(-786502346)
internal val Res.drawable.badge_37: DrawableResource by lazy {
      DrawableResource("drawable:badge_37", setOf(
          ResourceItem(setOf(), "${MD}drawable/badge_37.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(341647630)
internal val Res.drawable.badge_38: DrawableResource by lazy {
      DrawableResource("drawable:badge_38", setOf(
          ResourceItem(setOf(), "${MD}drawable/badge_38.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(1716108359)
internal val Res.drawable.badge_39: DrawableResource by lazy {
      DrawableResource("drawable:badge_39", setOf(
          ResourceItem(setOf(), "${MD}drawable/badge_39.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(-1944167089)
internal val Res.drawable.badge_4: DrawableResource by lazy {
      DrawableResource("drawable:badge_4", setOf(
          ResourceItem(setOf(), "${MD}drawable/badge_4.xml", -1, -1),
        )
      )
    }

/**
 * Like every entry, badge_40 has one item and one path. Giving it a second file would require a
 * qualifier set that tells the two items apart; two items with identical empty qualifier sets
 * would leave no rule for choosing between them.
 */
@delegate:ResourceContentHash(-933963402)
internal val Res.drawable.badge_40: DrawableResource by lazy {
      DrawableResource("drawable:badge_40", setOf(
          ResourceItem(setOf(), "${MD}drawable/badge_40.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(999081592)
internal val Res.drawable.badge_41: DrawableResource by lazy {
      DrawableResource("drawable:badge_41", setOf(
          ResourceItem(setOf(), "${MD}drawable/badge_41.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(-787009464)
internal val Res.drawable.badge_42: DrawableResource by lazy {
      DrawableResource("drawable:badge_42", setOf(
          ResourceItem(setOf(), "${MD}drawable/badge_42.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(-1920977175)
internal val Res.drawable.badge_43: DrawableResource by lazy {
      DrawableResource("drawable:badge_43", setOf(
          ResourceItem(setOf(), "${MD}drawable/badge_43.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(458475116)
internal val Res.drawable.badge_44: DrawableResource by lazy {
      DrawableResource("drawable:badge_44", setOf(
          ResourceItem(setOf(), "${MD}drawable/badge_44.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(-2041193442)
internal val Res.drawable.badge_45: DrawableResource by lazy {
      DrawableResource("drawable:badge_45", setOf(
          ResourceItem(setOf(), "${MD}drawable/badge_45.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(-119895743)
internal val Res.drawable.badge_46: DrawableResource by lazy {
      DrawableResource("drawable:badge_46", setOf(
          ResourceItem(setOf(), "${MD}drawable/badge_46.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(1309744735)
internal val Res.drawable.badge_47: DrawableResource by lazy {
      DrawableResource("drawable:badge_47", setOf(
          ResourceItem(setOf(), "${MD}drawable/badge_47.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(-878659035)
internal val Res.drawable.badge_48: DrawableResource by lazy {
      DrawableResource("drawable:badge_48", setOf(
          ResourceItem(setOf(), "${MD}drawable/badge_48.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(-959617586)
internal val Res.drawable.badge_49: DrawableResource by lazy {
      DrawableResource("drawable:badge_49", setOf(
          ResourceItem(setOf(), "${MD}drawable/badge_49.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(-187877359)
internal val Res.drawable.badge_5: DrawableResource by lazy {
      DrawableResource("drawable:badge_5", setOf(
          ResourceItem(setOf(), "${MD}drawable/badge_5.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(-2029308649)
internal val Res.drawable.badge_50: DrawableResource by lazy {
      DrawableResource("drawable:badge_50", setOf(
          ResourceItem(setOf(), "${MD}drawable/badge_50.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(1044108057)
internal val Res.drawable.badge_51: DrawableResource by lazy {
      DrawableResource("drawable:badge_51", setOf(
          ResourceItem(setOf(), "${MD}drawable/badge_51.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(559115302)
internal val Res.drawable.badge_52: DrawableResource by lazy {
      DrawableResource("drawable:badge_52", setOf(
          ResourceItem(setOf(), "${MD}drawable/badge_52.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(-626621867)
internal val Res.drawable.badge_53: DrawableResource by lazy {
      DrawableResource("drawable:badge_53", setOf(
          ResourceItem(setOf(), "${MD}drawable/badge_53.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(-1962399127)
internal val Res.drawable.badge_54: DrawableResource by lazy {
      DrawableResource("drawable:badge_54", setOf(
          ResourceItem(setOf(), "${MD}drawable/badge_54.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(-944949676)
internal val Res.drawable.badge_55: DrawableResource by lazy {
      DrawableResource("drawable:badge_55", setOf(
          ResourceItem(setOf(), "${MD}drawable/badge_55.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(-228084392)
internal val Res.drawable.badge_56: DrawableResource by lazy {
      DrawableResource("drawable:badge_56", setOf(
          ResourceItem(setOf(), "${MD}drawable/badge_56.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(498906889)
internal val Res.drawable.badge_57: DrawableResource by lazy {
      DrawableResource("drawable:badge_57", setOf(
          ResourceItem(setOf(), "${MD}drawable/badge_57.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(1270795789)
internal val Res.drawable.badge_58: DrawableResource by lazy {
      DrawableResource("drawable:badge_58", setOf(
          ResourceItem(setOf(), "${MD}drawable/badge_58.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(717639703)
internal val Res.drawable.badge_59: DrawableResource by lazy {
      DrawableResource("drawable:badge_59", setOf(
          ResourceItem(setOf(), "${MD}drawable/badge_59.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(-887439111)
internal val Res.drawable.badge_6: DrawableResource by lazy {
      DrawableResource("drawable:badge_6", setOf(
          ResourceItem(setOf(), "${MD}drawable/badge_6.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(-1566042601)
internal val Res.drawable.badge_60: DrawableResource by lazy {
      DrawableResource("drawable:badge_60", setOf(
          ResourceItem(setOf(), "${MD}drawable/badge_60.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(988657135)
internal val Res.drawable.badge_61: DrawableResource by lazy {
      DrawableResource("drawable:badge_61", setOf(
          ResourceItem(setOf(), "${MD}drawable/badge_61.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(-1463863397)
internal val Res.drawable.badge_62: DrawableResource by lazy {
      DrawableResource("drawable:badge_62", setOf(
          ResourceItem(setOf(), "${MD}drawable/badge_62.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(2041424311)
internal val Res.drawable.badge_63: DrawableResource by lazy {
      DrawableResource("drawable:badge_63", setOf(
          ResourceItem(setOf(), "${MD}drawable/badge_63.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(-403792253)
internal val Res.drawable.badge_64: DrawableResource by lazy {
      DrawableResource("drawable:badge_64", setOf(
          ResourceItem(setOf(), "${MD}drawable/badge_64.xml", -1, -1),
        )
      )
    }

@delegate:ResourceContentHash(-880913391)
internal val Res.drawable.badge_65: DrawableResource by lazy {
      DrawableResource("drawable:badge_65", setOf(
          ResourceItem(setOf(), "${MD}drawable/badge_65.xml", -1, -1),
        )
      )
    }

/**
 * badge_66 is the last property in the file. A new drawable added to this set needs a property of
 * this same shape, placed in string order, and a matching map.put line in the function below.
 * Without that line it can be reached by property but not by name.
 */
@delegate:ResourceContentHash(-1816026450)
internal val Res.drawable.badge_66: DrawableResource by lazy {
      // As with every entry, this block only builds a descriptor. The caller that loads drawables
      // is the one that opens "drawable/badge_66.xml" under the MD prefix.
      DrawableResource("drawable:badge_66", setOf(
          ResourceItem(setOf(), "${MD}drawable/badge_66.xml", -1, -1),
        )
      )
    }

/**
 * InternalResourceApi is the resources library's opt-in marker, so a call to this function
 * compiles only where that opt-in is declared. The function takes a map the caller owns and
 * returns nothing. It neither clears nor checks the map, so any existing entry under one of these
 * 100 keys is silently replaced. Calling it twice puts the same instances under the same keys
 * again and leaves the map unchanged.
 */
@InternalResourceApi
internal fun _collectCommonMainDrawable0Resources(map: MutableMap<String, DrawableResource>) {
  // Reading Res.drawable.a1 here runs its lazy block if no earlier code has. Once this function
  // returns, every property in the file has been built. The value stored is the same instance
  // later reads of the property return.
  map.put("a1", Res.drawable.a1)
  map.put("a10", Res.drawable.a10)
  map.put("a11", Res.drawable.a11)
  map.put("a12", Res.drawable.a12)
  map.put("a13", Res.drawable.a13)
  map.put("a14", Res.drawable.a14)
  map.put("a15", Res.drawable.a15)
  map.put("a16", Res.drawable.a16)
  map.put("a17", Res.drawable.a17)
  map.put("a18", Res.drawable.a18)
  map.put("a19", Res.drawable.a19)
  // a2 follows a19 because the keys use the same string order as the properties. Lookup by key
  // does not depend on that order. Whether iteration over the caller's map keeps it depends only
  // on the map type the caller passes in.
  map.put("a2", Res.drawable.a2)
  map.put("a20", Res.drawable.a20)
  map.put("a21", Res.drawable.a21)
  map.put("a22", Res.drawable.a22)
  map.put("a23", Res.drawable.a23)
  map.put("a24", Res.drawable.a24)
  map.put("a25", Res.drawable.a25)
  map.put("a26", Res.drawable.a26)
  map.put("a27", Res.drawable.a27)
  map.put("a28", Res.drawable.a28)
  map.put("a29", Res.drawable.a29)
  // put returns the previous value for the key, and that value is dropped here. A repeated key
  // would therefore overwrite earlier entries with no sign. All 100 keys in this function are
  // distinct, so within one call no entry displaces another.
  map.put("a3", Res.drawable.a3)
  map.put("a30", Res.drawable.a30)
  map.put("a31", Res.drawable.a31)
  map.put("a32", Res.drawable.a32)
  map.put("a33", Res.drawable.a33)
  map.put("a34", Res.drawable.a34)
  map.put("a35", Res.drawable.a35)
  map.put("a4", Res.drawable.a4)
  map.put("a5", Res.drawable.a5)
  map.put("a6", Res.drawable.a6)
  map.put("a7", Res.drawable.a7)
  map.put("a8", Res.drawable.a8)
  map.put("a9", Res.drawable.a9)
  // The key is the bare name "academy_art", with no "drawable:" prefix and no ".xml" extension.
  // This is the same text that appears between those two parts in the id and in the path.
  map.put("academy_art", Res.drawable.academy_art)
  // Badge keys put an underscore before the number and the a keys do not. A name built at runtime
  // must follow each set's exact form: "badge_" + 12 gives "badge_12", while "a" + 12 gives "a12".
  // Writing "badge" + 12 would find nothing.
  map.put("badge_1", Res.drawable.badge_1)
  map.put("badge_10", Res.drawable.badge_10)
  // badge_100 sits right after badge_10 because of string order. A loop that builds names from
  // numbers still finds it, since lookup is by exact key and not by position.
  map.put("badge_100", Res.drawable.badge_100)
  map.put("badge_11", Res.drawable.badge_11)
  map.put("badge_12", Res.drawable.badge_12)
  map.put("badge_13", Res.drawable.badge_13)
  map.put("badge_14", Res.drawable.badge_14)
  map.put("badge_15", Res.drawable.badge_15)
  map.put("badge_16", Res.drawable.badge_16)
  map.put("badge_17", Res.drawable.badge_17)
  map.put("badge_18", Res.drawable.badge_18)
  map.put("badge_19", Res.drawable.badge_19)
  // Each right-hand side goes through the property getter rather than building a new
  // DrawableResource. Lookup by "badge_2" and reading Res.drawable.badge_2 therefore yield the
  // very same object.
  map.put("badge_2", Res.drawable.badge_2)
  map.put("badge_20", Res.drawable.badge_20)
  map.put("badge_21", Res.drawable.badge_21)
  map.put("badge_22", Res.drawable.badge_22)
  map.put("badge_23", Res.drawable.badge_23)
  map.put("badge_24", Res.drawable.badge_24)
  map.put("badge_25", Res.drawable.badge_25)
  map.put("badge_26", Res.drawable.badge_26)
  map.put("badge_27", Res.drawable.badge_27)
  map.put("badge_28", Res.drawable.badge_28)
  map.put("badge_29", Res.drawable.badge_29)
  map.put("badge_3", Res.drawable.badge_3)
  map.put("badge_30", Res.drawable.badge_30)
  map.put("badge_31", Res.drawable.badge_31)
  map.put("badge_32", Res.drawable.badge_32)
  map.put("badge_33", Res.drawable.badge_33)
  map.put("badge_34", Res.drawable.badge_34)
  map.put("badge_35", Res.drawable.badge_35)
  map.put("badge_36", Res.drawable.badge_36)
  map.put("badge_37", Res.drawable.badge_37)
  map.put("badge_38", Res.drawable.badge_38)
  map.put("badge_39", Res.drawable.badge_39)
  map.put("badge_4", Res.drawable.badge_4)
  map.put("badge_40", Res.drawable.badge_40)
  map.put("badge_41", Res.drawable.badge_41)
  map.put("badge_42", Res.drawable.badge_42)
  map.put("badge_43", Res.drawable.badge_43)
  map.put("badge_44", Res.drawable.badge_44)
  map.put("badge_45", Res.drawable.badge_45)
  map.put("badge_46", Res.drawable.badge_46)
  map.put("badge_47", Res.drawable.badge_47)
  map.put("badge_48", Res.drawable.badge_48)
  map.put("badge_49", Res.drawable.badge_49)
  // badge_5 is followed by badge_50 through badge_59 before badge_6, matching the property order
  // above. A key added out of place would still work for lookup but would break the one-to-one
  // match between the two lists.
  map.put("badge_5", Res.drawable.badge_5)
  map.put("badge_50", Res.drawable.badge_50)
  map.put("badge_51", Res.drawable.badge_51)
  map.put("badge_52", Res.drawable.badge_52)
  map.put("badge_53", Res.drawable.badge_53)
  map.put("badge_54", Res.drawable.badge_54)
  map.put("badge_55", Res.drawable.badge_55)
  map.put("badge_56", Res.drawable.badge_56)
  map.put("badge_57", Res.drawable.badge_57)
  map.put("badge_58", Res.drawable.badge_58)
  map.put("badge_59", Res.drawable.badge_59)
  // Keys are case-sensitive strings, so "Badge_6" or "BADGE_6" would not match this entry. Callers
  // must use the exact lower-case spelling used here.
  map.put("badge_6", Res.drawable.badge_6)
  map.put("badge_60", Res.drawable.badge_60)
  map.put("badge_61", Res.drawable.badge_61)
  map.put("badge_62", Res.drawable.badge_62)
  map.put("badge_63", Res.drawable.badge_63)
  map.put("badge_64", Res.drawable.badge_64)
  map.put("badge_65", Res.drawable.badge_65)
  // This is the last entry. When the function returns, the map holds these 100 keys plus whatever
  // keys the caller had put in before, since nothing here removes entries.
  map.put("badge_66", Res.drawable.badge_66)
}
