/*
 * Declares one DrawableResource per drawable file as an internal extension property on
 * Res.drawable, plus a collector that gathers them all into a caller's map keyed by name. Each
 * property pairs an id of the form "drawable:<name>" with a single ResourceItem whose path is the
 * MD prefix plus "drawable/<name>.<ext>", and that item has an empty qualifier set. Nothing is
 * built until a property is first read, and every later read returns that same cached instance.
 * The collector reads every property in turn, so one call forces all hundred resources into
 * existence. Property name, id suffix, file name and map key are kept identical, which is what
 * lets a lookup by string and a direct property read return the same object.
 */
package lorriza.composeapp.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem

/**
 * Every item path in this file is built by appending to this prefix, so the prefix must match the
 * directory the resources are packaged under. If the two drift apart, the code still compiles but
 * every drawable here fails to load at run time. Example: the badge_67 entry below resolves to
 * "composeResources/lorriza.composeapp.generated.resources/drawable/badge_67.xml". Because the
 * constant is private, only this file can see it.
 */
private const val MD: String = "composeResources/lorriza.composeapp.generated.resources/"

/**
 * With the by lazy delegate, the DrawableResource is constructed on the first read of this
 * property and the cached instance is returned afterwards. Kotlin's default lazy mode synchronizes
 * that first build, so concurrent first reads still get one instance. The delegate use-site target
 * puts the ResourceContentHash annotation on the delegate field, not on the property getter.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-898257152)
internal val Res.drawable.badge_67: DrawableResource by 
      lazy { 
        // The id "drawable:badge_67" joins the resource kind and the name with a colon, and no two
        // entries in this file share an id. The set holds exactly one ResourceItem with an empty
        // qualifier set, so resolution has no alternative item to choose between.
        DrawableResource(
          "drawable:badge_67",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/badge_67.xml", -1, -1,
            ),
          )
        )
      }

/**
 * OptIn for InternalResourceApi is repeated on every property here because the DrawableResource
 * and ResourceItem constructors inside are behind that opt-in marker. Dropping it makes the
 * compiler report the unopted use.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(1495997187)
internal val Res.drawable.badge_68: DrawableResource by 
      lazy { 
        // Resolves to MD followed by "drawable/badge_68.xml". The extension is part of the
        // literal, so renaming the file on disk without editing this string leaves the property
        // pointing at a path that does not exist.
        DrawableResource(
          "drawable:badge_68",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/badge_68.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Same shape as its neighbours. Its key in the collector is "badge_69", and its path ends in
 * "drawable/badge_69.xml".
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(1080342480)
internal val Res.drawable.badge_69: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:badge_69",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/badge_69.xml", -1, -1,
            ),
          )
        )
      }

/**
 * badge_7 sits between badge_69 and badge_70 because entries follow plain string order. At the
 * seventh character '6' is less than '7', so "badge_69" comes first. "badge_7" is a prefix of
 * "badge_70", so the shorter string precedes it.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(243518321)
internal val Res.drawable.badge_7: DrawableResource by 
      lazy { 
        // The two -1 values after the path are passed as the item's offset and size, and every
        // entry in this file passes the same pair.
        DrawableResource(
          "drawable:badge_7",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/badge_7.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Path ends "drawable/badge_70.xml" and collector key "badge_70". Reading this property is the
 * only thing that builds the resource.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(604539940)
internal val Res.drawable.badge_70: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:badge_70",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/badge_70.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Resolves to MD + "drawable/badge_71.xml", and the id suffix badge_71 doubles as its collector
 * key.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-574219991)
internal val Res.drawable.badge_71: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:badge_71",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/badge_71.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Built lazily on first access, and stored under "badge_72" when the collector runs.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(1105130750)
internal val Res.drawable.badge_72: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:badge_72",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/badge_72.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Path ends "drawable/badge_73.xml". The property name, id suffix and file stem all read badge_73.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-1435469338)
internal val Res.drawable.badge_73: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:badge_73",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/badge_73.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Key "badge_74" in the collected map. It yields the same instance as direct access once built.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(1047514305)
internal val Res.drawable.badge_74: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:badge_74",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/badge_74.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Resolves to MD + "drawable/badge_75.xml" with no qualifiers, so it is the only candidate file
 * for this id.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-1937198255)
internal val Res.drawable.badge_75: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:badge_75",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/badge_75.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Stored under "badge_76". The annotation value above belongs to this entry's delegate only.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(1330927725)
internal val Res.drawable.badge_76: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:badge_76",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/badge_76.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Path ends "drawable/badge_77.xml". The id "drawable:badge_77" is unique within this file.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-1693232215)
internal val Res.drawable.badge_77: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:badge_77",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/badge_77.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Key "badge_78". Like every entry, it is constructed only when first read.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(2116350541)
internal val Res.drawable.badge_78: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:badge_78",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/badge_78.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Resolves to MD + "drawable/badge_79.xml" and is collected as "badge_79".
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-333009369)
internal val Res.drawable.badge_79: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:badge_79",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/badge_79.xml", -1, -1,
            ),
          )
        )
      }

/**
 * badge_8 falls after badge_79 and before badge_80 by string order: '8' beats '7' at the seventh
 * character, and "badge_8" is a prefix of "badge_80".
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-1070217411)
internal val Res.drawable.badge_8: DrawableResource by 
      lazy { 
        // The id suffix here, badge_8, is exactly the string the collector uses as its map key, so
        // the two must change together.
        DrawableResource(
          "drawable:badge_8",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/badge_8.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Path ends "drawable/badge_80.xml". Its collector key is "badge_80".
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-801413921)
internal val Res.drawable.badge_80: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:badge_80",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/badge_80.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Resolves to MD + "drawable/badge_81.xml" on first access only.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(1609758612)
internal val Res.drawable.badge_81: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:badge_81",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/badge_81.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Collected as "badge_82". The id and the file stem carry the same name.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-565001999)
internal val Res.drawable.badge_82: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:badge_82",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/badge_82.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Path ends "drawable/badge_83.xml". Its empty qualifier set makes the item apply without variant
 * selection.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(1116065501)
internal val Res.drawable.badge_83: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:badge_83",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/badge_83.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Key "badge_84". The lazy block runs at most once per process for this property.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-235829628)
internal val Res.drawable.badge_84: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:badge_84",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/badge_84.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Resolves to MD + "drawable/badge_85.xml" and is stored under "badge_85".
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(1640001534)
internal val Res.drawable.badge_85: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:badge_85",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/badge_85.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Path ends "drawable/badge_86.xml". The id is "drawable:badge_86".
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(518699845)
internal val Res.drawable.badge_86: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:badge_86",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/badge_86.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Collected as "badge_87", and the instance is built on first read.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-1935338474)
internal val Res.drawable.badge_87: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:badge_87",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/badge_87.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Resolves to MD + "drawable/badge_88.xml". Key "badge_88".
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-706102448)
internal val Res.drawable.badge_88: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:badge_88",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/badge_88.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Path ends "drawable/badge_89.xml". It is collected under the matching key "badge_89".
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-337245641)
internal val Res.drawable.badge_89: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:badge_89",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/badge_89.xml", -1, -1,
            ),
          )
        )
      }

/**
 * badge_9 follows badge_89 and precedes badge_90 by string order, for the same reason badge_7 and
 * badge_8 sit where they do.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(1864504468)
internal val Res.drawable.badge_9: DrawableResource by 
      lazy { 
        // As with every .xml entry, the extension lives only in the path string below, not in the
        // id or the map key.
        DrawableResource(
          "drawable:badge_9",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/badge_9.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Path ends "drawable/badge_90.xml". Its collector key is "badge_90".
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(1453216603)
internal val Res.drawable.badge_90: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:badge_90",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/badge_90.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Resolves to MD + "drawable/badge_91.xml" and is built lazily.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(2071673194)
internal val Res.drawable.badge_91: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:badge_91",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/badge_91.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Key "badge_92". Same single-item, no-qualifier layout as the rest.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(1102029840)
internal val Res.drawable.badge_92: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:badge_92",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/badge_92.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Path ends "drawable/badge_93.xml". The id suffix badge_93 matches the property name.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(1483197566)
internal val Res.drawable.badge_93: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:badge_93",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/badge_93.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Collected as "badge_94". First access constructs it and later reads reuse it.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(963496577)
internal val Res.drawable.badge_94: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:badge_94",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/badge_94.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Resolves to MD + "drawable/badge_95.xml" under key "badge_95".
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-609757609)
internal val Res.drawable.badge_95: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:badge_95",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/badge_95.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Path ends "drawable/badge_96.xml". The id is "drawable:badge_96".
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(313670723)
internal val Res.drawable.badge_96: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:badge_96",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/badge_96.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Key "badge_97". It is only built when read, directly or by the collector.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-163255395)
internal val Res.drawable.badge_97: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:badge_97",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/badge_97.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Resolves to MD + "drawable/badge_98.xml" and is collected as "badge_98".
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(130711561)
internal val Res.drawable.badge_98: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:badge_98",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/badge_98.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Last badge entry, with path ending "drawable/badge_99.xml" and key "badge_99".
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(1817254560)
internal val Res.drawable.badge_99: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:badge_99",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/badge_99.xml", -1, -1,
            ),
          )
        )
      }

/**
 * First of four entries whose item path ends in .jpg rather than .xml. It resolves to MD +
 * "drawable/cert_design_bright.jpg".
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-476117426)
internal val Res.drawable.cert_design_bright: DrawableResource by 
      lazy { 
        // The id keeps no extension, so "drawable:cert_design_bright" looks the same as the .xml
        // ids. Only the path literal records the file type.
        DrawableResource(
          "drawable:cert_design_bright",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/cert_design_bright.jpg", -1, -1,
            ),
          )
        )
      }

/**
 * Resolves to MD + "drawable/cert_design_classic.jpg" and is collected under
 * "cert_design_classic".
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-1620236889)
internal val Res.drawable.cert_design_classic: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:cert_design_classic",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/cert_design_classic.jpg", -1, -1,
            ),
          )
        )
      }

/**
 * Path ends "drawable/cert_design_modern.jpg". Key "cert_design_modern".
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(551741108)
internal val Res.drawable.cert_design_modern: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:cert_design_modern",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/cert_design_modern.jpg", -1, -1,
            ),
          )
        )
      }

/**
 * Resolves to MD + "drawable/cert_design_royal.jpg". It is the last .jpg entry in this file.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-93929651)
internal val Res.drawable.cert_design_royal: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:cert_design_royal",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/cert_design_royal.jpg", -1, -1,
            ),
          )
        )
      }

/**
 * Back to .xml paths. This one resolves to MD + "drawable/flip_hor.xml" under key "flip_hor".
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-375993184)
internal val Res.drawable.flip_hor: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:flip_hor",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/flip_hor.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Path ends "drawable/flip_ver.xml". Its collector key is "flip_ver".
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(62056733)
internal val Res.drawable.flip_ver: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:flip_ver",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/flip_ver.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Resolves to MD + "drawable/ic_add_exam.xml". The id is "drawable:ic_add_exam".
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(863878546)
internal val Res.drawable.ic_add_exam: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:ic_add_exam",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/ic_add_exam.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Key "ic_add_fee". It is built on first read like the others.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(1403235986)
internal val Res.drawable.ic_add_fee: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:ic_add_fee",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/ic_add_fee.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Path ends "drawable/ic_add_person.xml", collected as "ic_add_person".
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(394573302)
internal val Res.drawable.ic_add_person: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:ic_add_person",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/ic_add_person.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Resolves to MD + "drawable/ic_add_student.xml" under key "ic_add_student".
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-413287979)
internal val Res.drawable.ic_add_student: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:ic_add_student",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/ic_add_student.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Path ends "drawable/ic_ai_chat.xml". The id suffix matches the property name ic_ai_chat.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(1100574461)
internal val Res.drawable.ic_ai_chat: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:ic_ai_chat",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/ic_ai_chat.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Key "ic_assigned". It is constructed lazily on first access.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(381031958)
internal val Res.drawable.ic_assigned: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:ic_assigned",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/ic_assigned.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Resolves to MD + "drawable/ic_back.xml". It is a separate resource from ic_back_arrow, with its
 * own id and file.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-164532193)
internal val Res.drawable.ic_back: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:ic_back",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/ic_back.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Path ends "drawable/ic_back_arrow.xml". Key "ic_back_arrow" sorts after "ic_back" because it
 * extends that string.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(1226281419)
internal val Res.drawable.ic_back_arrow: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:ic_back_arrow",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/ic_back_arrow.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Resolves to MD + "drawable/ic_backword.xml". The name is used exactly as spelled in id, path and
 * key.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-1591647043)
internal val Res.drawable.ic_backword: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:ic_backword",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/ic_backword.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Key "ic_batch". Its path ends "drawable/ic_batch.xml".
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(222591047)
internal val Res.drawable.ic_batch: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:ic_batch",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/ic_batch.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Resolves to MD + "drawable/ic_book.xml" and is collected as "ic_book".
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(541137696)
internal val Res.drawable.ic_book: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:ic_book",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/ic_book.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Path ends "drawable/ic_business.xml". The id is "drawable:ic_business".
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(606721421)
internal val Res.drawable.ic_business: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:ic_business",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/ic_business.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Key "ic_cake". It is built only when first read.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-1545521613)
internal val Res.drawable.ic_cake: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:ic_cake",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/ic_cake.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Resolves to MD + "drawable/ic_calendar.xml" under key "ic_calendar".
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-626221726)
internal val Res.drawable.ic_calendar: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:ic_calendar",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/ic_calendar.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Path ends "drawable/ic_call.xml". Its collector key is "ic_call".
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(1749602750)
internal val Res.drawable.ic_call: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:ic_call",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/ic_call.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Resolves to MD + "drawable/ic_camera.xml". The id suffix and the map key are both ic_camera.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-1346906327)
internal val Res.drawable.ic_camera: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:ic_camera",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/ic_camera.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Key "ic_chart", with path ending "drawable/ic_chart.xml".
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-1036756120)
internal val Res.drawable.ic_chart: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:ic_chart",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/ic_chart.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Resolves to MD + "drawable/ic_close.xml" and is built lazily.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-208858537)
internal val Res.drawable.ic_close: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:ic_close",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/ic_close.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Path ends "drawable/ic_collectedfees.xml", and it is collected as "ic_collectedfees".
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-1477330239)
internal val Res.drawable.ic_collectedfees: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:ic_collectedfees",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/ic_collectedfees.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Key "ic_course". The id is "drawable:ic_course".
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-858950654)
internal val Res.drawable.ic_course: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:ic_course",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/ic_course.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Resolves to MD + "drawable/ic_delete.xml" under key "ic_delete".
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(1208280913)
internal val Res.drawable.ic_delete: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:ic_delete",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/ic_delete.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Path ends "drawable/ic_doc_with_shield.xml". Key "ic_doc_with_shield".
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(388651503)
internal val Res.drawable.ic_doc_with_shield: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:ic_doc_with_shield",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/ic_doc_with_shield.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Resolves to MD + "drawable/ic_done.xml". It is a distinct entry from ic_righttick further down.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(1715136244)
internal val Res.drawable.ic_done: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:ic_done",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/ic_done.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Key "ic_download", with path ending "drawable/ic_download.xml".
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(922119170)
internal val Res.drawable.ic_download: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:ic_download",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/ic_download.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Resolves to MD + "drawable/ic_edit.xml" and is collected as "ic_edit".
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-180993754)
internal val Res.drawable.ic_edit: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:ic_edit",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/ic_edit.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Path ends "drawable/ic_empty_state.xml". The id is "drawable:ic_empty_state".
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-794720783)
internal val Res.drawable.ic_empty_state: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:ic_empty_state",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/ic_empty_state.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Key "ic_enquiry". It is built on first access only.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-1850947828)
internal val Res.drawable.ic_enquiry: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:ic_enquiry",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/ic_enquiry.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Resolves to MD + "drawable/ic_expense.xml" under key "ic_expense".
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-1477009078)
internal val Res.drawable.ic_expense: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:ic_expense",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/ic_expense.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Path ends "drawable/ic_export.xml". Its collector key is "ic_export".
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-797269886)
internal val Res.drawable.ic_export: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:ic_export",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/ic_export.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Resolves to MD + "drawable/ic_fee_category.xml", collected as "ic_fee_category".
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(1841268483)
internal val Res.drawable.ic_fee_category: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:ic_fee_category",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/ic_fee_category.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Key "ic_flag", with path ending "drawable/ic_flag.xml".
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-1845912594)
internal val Res.drawable.ic_flag: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:ic_flag",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/ic_flag.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Resolves to MD + "drawable/ic_folder_with_caution.xml" under key "ic_folder_with_caution".
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(1377482988)
internal val Res.drawable.ic_folder_with_caution: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:ic_folder_with_caution",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/ic_folder_with_caution.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Path ends "drawable/ic_gallery.xml". The id suffix matches the property name.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(705581897)
internal val Res.drawable.ic_gallery: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:ic_gallery",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/ic_gallery.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Key "ic_holiday". It is constructed lazily.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(1819691530)
internal val Res.drawable.ic_holiday: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:ic_holiday",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/ic_holiday.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Resolves to MD + "drawable/ic_import.xml" and is collected as "ic_import".
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(1986296905)
internal val Res.drawable.ic_import: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:ic_import",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/ic_import.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Path ends "drawable/ic_language.xml". Key "ic_language".
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-2016918616)
internal val Res.drawable.ic_language: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:ic_language",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/ic_language.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Resolves to MD + "drawable/ic_leave.xml" under key "ic_leave".
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-290357956)
internal val Res.drawable.ic_leave: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:ic_leave",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/ic_leave.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Key "ic_list", with path ending "drawable/ic_list.xml".
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(224615236)
internal val Res.drawable.ic_list: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:ic_list",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/ic_list.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Resolves to MD + "drawable/ic_location.xml". The id is "drawable:ic_location".
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-1391801778)
internal val Res.drawable.ic_location: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:ic_location",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/ic_location.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Path ends "drawable/ic_logout.xml" and is collected as "ic_logout".
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(84116501)
internal val Res.drawable.ic_logout: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:ic_logout",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/ic_logout.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Key "ic_mail". It is built only when read.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(1552909678)
internal val Res.drawable.ic_mail: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:ic_mail",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/ic_mail.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Resolves to MD + "drawable/ic_notification.xml" under key "ic_notification".
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-626736131)
internal val Res.drawable.ic_notification: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:ic_notification",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/ic_notification.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Path ends "drawable/ic_password.xml". Key "ic_password".
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(689825802)
internal val Res.drawable.ic_password: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:ic_password",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/ic_password.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Resolves to MD + "drawable/ic_pcicon.xml". The name is kept exactly as written in all three
 * places.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(1998266632)
internal val Res.drawable.ic_pcicon: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:ic_pcicon",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/ic_pcicon.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Key "ic_personalcard", with path ending "drawable/ic_personalcard.xml".
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-1895715229)
internal val Res.drawable.ic_personalcard: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:ic_personalcard",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/ic_personalcard.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Resolves to MD + "drawable/ic_profile.xml". It is a separate entry from ic_profile_female.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-2135422422)
internal val Res.drawable.ic_profile: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:ic_profile",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/ic_profile.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Path ends "drawable/ic_profile_female.xml". Key "ic_profile_female" follows "ic_profile" in
 * string order.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(1123697827)
internal val Res.drawable.ic_profile_female: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:ic_profile_female",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/ic_profile_female.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Resolves to MD + "drawable/ic_qr_code.xml" and is collected as "ic_qr_code".
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-1131127760)
internal val Res.drawable.ic_qr_code: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:ic_qr_code",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/ic_qr_code.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Key "ic_quiz". The id is "drawable:ic_quiz".
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(785512136)
internal val Res.drawable.ic_quiz: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:ic_quiz",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/ic_quiz.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Path ends "drawable/ic_receipt.xml" under key "ic_receipt".
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(30979346)
internal val Res.drawable.ic_receipt: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:ic_receipt",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/ic_receipt.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Resolves to MD + "drawable/ic_righttick.xml", collected as "ic_righttick".
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(1275182384)
internal val Res.drawable.ic_righttick: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:ic_righttick",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/ic_righttick.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Key "ic_share", with path ending "drawable/ic_share.xml".
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(1598168688)
internal val Res.drawable.ic_share: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:ic_share",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/ic_share.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Resolves to MD + "drawable/ic_signature.xml" under key "ic_signature".
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-533551564)
internal val Res.drawable.ic_signature: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:ic_signature",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/ic_signature.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Path ends "drawable/ic_sms.xml". Its collector key is "ic_sms".
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-9799486)
internal val Res.drawable.ic_sms: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:ic_sms",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/ic_sms.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Key "ic_sort". It is constructed on first access.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(2089985799)
internal val Res.drawable.ic_sort: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:ic_sort",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/ic_sort.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Resolves to MD + "drawable/ic_staffs.xml" and is collected as "ic_staffs".
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(-1696829736)
internal val Res.drawable.ic_staffs: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:ic_staffs",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/ic_staffs.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Path ends "drawable/ic_star.xml". The id is "drawable:ic_star".
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(1397685659)
internal val Res.drawable.ic_star: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:ic_star",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/ic_star.xml", -1, -1,
            ),
          )
        )
      }

/**
 * Last property, resolving to MD + "drawable/ic_students.xml" under key "ic_students". A new entry
 * needs a property like this and a matching put in the collector below.
 */
@OptIn(InternalResourceApi::class)
@delegate:ResourceContentHash(53663236)
internal val Res.drawable.ic_students: DrawableResource by 
      lazy { 
        DrawableResource(
          "drawable:ic_students",
          setOf(
            ResourceItem(
              setOf(),
              "${MD}drawable/ic_students.xml", -1, -1,
            ),
          )
        )
      }

@InternalResourceApi
internal fun _collectCommonMainDrawable1Resources(map: MutableMap<String, DrawableResource>) {
  // Reading Res.drawable.badge_67 here runs its lazy block, so the map receives the same cached
  // instance a later direct read returns.
  map.put("badge_67", Res.drawable.badge_67)
  map.put("badge_68", Res.drawable.badge_68)
  map.put("badge_69", Res.drawable.badge_69)
  // The puts follow string order, so "badge_7" comes after "badge_69". Whether the map keeps that
  // order depends on the map implementation the caller passes in.
  map.put("badge_7", Res.drawable.badge_7)
  map.put("badge_70", Res.drawable.badge_70)
  map.put("badge_71", Res.drawable.badge_71)
  map.put("badge_72", Res.drawable.badge_72)
  map.put("badge_73", Res.drawable.badge_73)
  map.put("badge_74", Res.drawable.badge_74)
  map.put("badge_75", Res.drawable.badge_75)
  map.put("badge_76", Res.drawable.badge_76)
  map.put("badge_77", Res.drawable.badge_77)
  map.put("badge_78", Res.drawable.badge_78)
  map.put("badge_79", Res.drawable.badge_79)
  // Key "badge_8" must stay equal to the suffix of the id "drawable:badge_8"; otherwise a lookup
  // by name and the id disagree.
  map.put("badge_8", Res.drawable.badge_8)
  map.put("badge_80", Res.drawable.badge_80)
  map.put("badge_81", Res.drawable.badge_81)
  map.put("badge_82", Res.drawable.badge_82)
  map.put("badge_83", Res.drawable.badge_83)
  map.put("badge_84", Res.drawable.badge_84)
  map.put("badge_85", Res.drawable.badge_85)
  map.put("badge_86", Res.drawable.badge_86)
  map.put("badge_87", Res.drawable.badge_87)
  map.put("badge_88", Res.drawable.badge_88)
  map.put("badge_89", Res.drawable.badge_89)
  // As with badge_7 and badge_8, the single-digit name badge_9 is inserted after badge_89 by
  // string order.
  map.put("badge_9", Res.drawable.badge_9)
  map.put("badge_90", Res.drawable.badge_90)
  map.put("badge_91", Res.drawable.badge_91)
  map.put("badge_92", Res.drawable.badge_92)
  map.put("badge_93", Res.drawable.badge_93)
  map.put("badge_94", Res.drawable.badge_94)
  map.put("badge_95", Res.drawable.badge_95)
  map.put("badge_96", Res.drawable.badge_96)
  map.put("badge_97", Res.drawable.badge_97)
  map.put("badge_98", Res.drawable.badge_98)
  map.put("badge_99", Res.drawable.badge_99)
  // The four cert_design keys refer to items whose paths end in .jpg. The map stores only the
  // DrawableResource, so the file type cannot be seen from the key.
  map.put("cert_design_bright", Res.drawable.cert_design_bright)
  map.put("cert_design_classic", Res.drawable.cert_design_classic)
  map.put("cert_design_modern", Res.drawable.cert_design_modern)
  map.put("cert_design_royal", Res.drawable.cert_design_royal)
  // flip_hor and flip_ver are separate keys with separate resources; neither is derived from the
  // other here.
  map.put("flip_hor", Res.drawable.flip_hor)
  map.put("flip_ver", Res.drawable.flip_ver)
  map.put("ic_add_exam", Res.drawable.ic_add_exam)
  map.put("ic_add_fee", Res.drawable.ic_add_fee)
  map.put("ic_add_person", Res.drawable.ic_add_person)
  map.put("ic_add_student", Res.drawable.ic_add_student)
  map.put("ic_ai_chat", Res.drawable.ic_ai_chat)
  map.put("ic_assigned", Res.drawable.ic_assigned)
  // "ic_back" and "ic_back_arrow" are distinct keys, so each maps to its own DrawableResource and
  // file.
  map.put("ic_back", Res.drawable.ic_back)
  map.put("ic_back_arrow", Res.drawable.ic_back_arrow)
  map.put("ic_backword", Res.drawable.ic_backword)
  map.put("ic_batch", Res.drawable.ic_batch)
  map.put("ic_book", Res.drawable.ic_book)
  map.put("ic_business", Res.drawable.ic_business)
  map.put("ic_cake", Res.drawable.ic_cake)
  map.put("ic_calendar", Res.drawable.ic_calendar)
  map.put("ic_call", Res.drawable.ic_call)
  map.put("ic_camera", Res.drawable.ic_camera)
  map.put("ic_chart", Res.drawable.ic_chart)
  map.put("ic_close", Res.drawable.ic_close)
  map.put("ic_collectedfees", Res.drawable.ic_collectedfees)
  map.put("ic_course", Res.drawable.ic_course)
  map.put("ic_delete", Res.drawable.ic_delete)
  map.put("ic_doc_with_shield", Res.drawable.ic_doc_with_shield)
  map.put("ic_done", Res.drawable.ic_done)
  map.put("ic_download", Res.drawable.ic_download)
  map.put("ic_edit", Res.drawable.ic_edit)
  map.put("ic_empty_state", Res.drawable.ic_empty_state)
  map.put("ic_enquiry", Res.drawable.ic_enquiry)
  map.put("ic_expense", Res.drawable.ic_expense)
  map.put("ic_export", Res.drawable.ic_export)
  map.put("ic_fee_category", Res.drawable.ic_fee_category)
  map.put("ic_flag", Res.drawable.ic_flag)
  map.put("ic_folder_with_caution", Res.drawable.ic_folder_with_caution)
  map.put("ic_gallery", Res.drawable.ic_gallery)
  map.put("ic_holiday", Res.drawable.ic_holiday)
  map.put("ic_import", Res.drawable.ic_import)
  map.put("ic_language", Res.drawable.ic_language)
  map.put("ic_leave", Res.drawable.ic_leave)
  map.put("ic_list", Res.drawable.ic_list)
  map.put("ic_location", Res.drawable.ic_location)
  map.put("ic_logout", Res.drawable.ic_logout)
  map.put("ic_mail", Res.drawable.ic_mail)
  map.put("ic_notification", Res.drawable.ic_notification)
  map.put("ic_password", Res.drawable.ic_password)
  map.put("ic_pcicon", Res.drawable.ic_pcicon)
  map.put("ic_personalcard", Res.drawable.ic_personalcard)
  // "ic_profile" and "ic_profile_female" are separate keys; the longer one does not overwrite the
  // shorter.
  map.put("ic_profile", Res.drawable.ic_profile)
  map.put("ic_profile_female", Res.drawable.ic_profile_female)
  map.put("ic_qr_code", Res.drawable.ic_qr_code)
  map.put("ic_quiz", Res.drawable.ic_quiz)
  map.put("ic_receipt", Res.drawable.ic_receipt)
  map.put("ic_righttick", Res.drawable.ic_righttick)
  map.put("ic_share", Res.drawable.ic_share)
  map.put("ic_signature", Res.drawable.ic_signature)
  map.put("ic_sms", Res.drawable.ic_sms)
  map.put("ic_sort", Res.drawable.ic_sort)
  map.put("ic_staffs", Res.drawable.ic_staffs)
  map.put("ic_star", Res.drawable.ic_star)
  // Last of the hundred puts, which match the hundred properties above one to one. A drawable
  // added above without a put here is reachable only through its property, not by name.
  map.put("ic_students", Res.drawable.ic_students)
}
