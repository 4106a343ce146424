/*
 * Turns a structured input, read through a kotlinx.serialization Decoder, into a FeatureConfig
 * holding seventy-four elements: mostly booleans, plus strings, a double, collections and nested
 * settings objects. The nested serializer's deserialize method opens a composite decoder. It fills
 * one local per element, either in a single fixed-order pass or in a loop driven by element
 * indices, and records each element it reads as a bit across three Int masks. The companion's
 * lazily built serializer array supplies the collection and nested-type serializers by element
 * position. After the structure is closed, the masks, the values in index order and a trailing
 * null are passed together to a FeatureConfig constructor.
 */
package data.domain.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.internal.GeneratedSerializer

import utils.documentHelper.DocumentStyle
import utils.documentHelper.ReceiptStyle

// FeatureConfig with its nested serializer, whose deserialize method reads each
// serialized element and then builds the configuration object.
@Serializable(with = FeatureConfig.`$serializer`::class)
class FeatureConfig {
    /**
     * Holds state shared by every call to deserialize; being private, it is reachable only from
     * FeatureConfig and its nested serializer object.
     */
    private companion object {
        // Element serializers, indexed by element position
        val childSerializers: Array<KSerializer<*>> by lazy {
            // The array has seventy-four entries, one for each element index 0 to 73, and
            // deserialize looks entries up as local[i] with the element index as i; for example
            // position 29 is the list of strings and position 69 the map from strings to
            // StorageValue. Inserting or removing an entry shifts every later position, so both
            // decoding branches and the final casts would then disagree with it. Being lazy, the
            // array is built on its first access, which is the read in deserialize.
            arrayOf(
                SetSerializer(String.serializer()),
                Boolean.serializer(),
                Boolean.serializer(),
                Boolean.serializer().nullable,
                Boolean.serializer(),
                Boolean.serializer(),
                Boolean.serializer(),
                Boolean.serializer(),
                Boolean.serializer(),
                Boolean.serializer(),
                Boolean.serializer(),
                Boolean.serializer(),
                Boolean.serializer(),
                Boolean.serializer(),
                Boolean.serializer(),
                Boolean.serializer(),
                Boolean.serializer(),
                Boolean.serializer(),
                Boolean.serializer(),
                String.serializer(),
                Boolean.serializer(),
                Boolean.serializer(),
                Boolean.serializer(),
                Boolean.serializer(),
                Boolean.serializer(),
                Boolean.serializer(),
                Boolean.serializer(),
                Boolean.serializer(),
                Boolean.serializer(),
                ListSerializer(String.serializer()),
                Boolean.serializer(),
                Boolean.serializer(),
                Boolean.serializer(),
                Boolean.serializer(),
                Boolean.serializer(),
                Boolean.serializer(),
                Boolean.serializer().nullable,
                Boolean.serializer(),
                Boolean.serializer(),
                Boolean.serializer(),
                Boolean.serializer(),
                Boolean.serializer(),
                Boolean.serializer(),
                Boolean.serializer(),
                Boolean.serializer(),
                Boolean.serializer(),
                Boolean.serializer().nullable,
                FirstMonthRule.serializer(),
                String.serializer().nullable,
                Boolean.serializer(),
                Double.serializer(),
                String.serializer(),
                Boolean.serializer(),
                ReceiptStyle.serializer().nullable,
                DocumentStyle.serializer().nullable,
                Boolean.serializer(),
                Boolean.serializer(),
                Boolean.serializer(),
                Boolean.serializer(),
                Boolean.serializer(),
                Boolean.serializer(),
                Boolean.serializer().nullable,
                Boolean.serializer(),
                Boolean.serializer(),
                Boolean.serializer(),
                Boolean.serializer(),
                Boolean.serializer(),
                Boolean.serializer().nullable,
                ListSerializer(FeatureFlagEntry.serializer()),
                MapSerializer(String.serializer(), StorageValue.serializer()),
                ListSerializer(OfferSpec.serializer()),
                ResultCardSettings.serializer(),
                Boolean.serializer(),
                CertificateSettings.serializer()
            )
        }
    }
    @OptIn(InternalSerializationApi::class)
    object `$serializer` : GeneratedSerializer<FeatureConfig> {
        /**
         * Created once with the class's fully qualified serial name and then passed to
         * beginStructure, to every element read and to endStructure, so all of them refer to this
         * same descriptor object.
         */
        override val descriptor: SerialDescriptor =
            buildClassSerialDescriptor("data.domain.model.FeatureConfig")

        /**
         * Reads one FeatureConfig from the decoder. Each element has a local that starts at the
         * value it keeps if the input never supplies it: false for plain booleans, 0.0 for the
         * double, and null for strings, nullable booleans, collections and objects. Reading an
         * element fills its local and sets its bit; the locals and masks then reach the
         * constructor unchanged apart from casts. An index outside the ones handled in the loop
         * ends decoding with UnknownFieldException.
         */
        override fun deserialize(decoder: Decoder): FeatureConfig {
            // Each bit marks an element that was read from the input
            var bitMask0 = 0
            // Indices 0 to 31 map to bitMask0, 32 to 63 to bitMask1 and 64 to 73 to bitMask2, with
            // bit 1 shl (index mod 32); index 50, for example, sets 1 shl 18, which is 0x40000 in
            // bitMask1.
            var bitMask1 = 0
            // Only the low ten bits of bitMask2 are ever set, from 0x1 for index 64 up to 0x200
            // for index 73.
            var bitMask2 = 0
            // Typed Any? so one kind of variable can hold whatever the different decode calls
            // return; the cast to the element's real type happens only in the constructor call at
            // the end.
            var local0: Any? = null
            // Plain boolean elements start at false, so an absent one reaches the constructor as
            // false with its bit clear, and its as Boolean cast never meets a null.
            var local1: Any? = false
            var local2: Any? = false
            // Index 3 is a nullable boolean and starts at null, unlike plain booleans such as
            // index 1 that start at false.
            var local3: Any? = null
            var local4: Any? = false
            var local5: Any? = false
            var local6: Any? = false
            var local7: Any? = false
            var local8: Any? = false
            var local9: Any? = false
            var local10: Any? = false
            var local11: Any? = false
            var local12: Any? = false
            var local13: Any? = false
            var local14: Any? = false
            var local15: Any? = false
            var local16: Any? = false
            var local17: Any? = false
            var local18: Any? = false
            // The string at index 19 starts at null, while decodeStringElement returns a non-null
            // String, so local19 is null at the end only when index 19 was never read.
            var local19: Any? = null
            var local20: Any? = false
            var local21: Any? = false
            var local22: Any? = false
            var local23: Any? = false
            var local24: Any? = false
            var local25: Any? = false
            var local26: Any? = false
            var local27: Any? = false
            var local28: Any? = false
            // Starts at null, so when index 29 is absent the List<String>? cast at the end
            // receives null.
            var local29: Any? = null
            var local30: Any? = false
            var local31: Any? = false
            var local32: Any? = false
            var local33: Any? = false
            var local34: Any? = false
            var local35: Any? = false
            // Index 36 is the second nullable boolean; like index 3 it starts at null.
            var local36: Any? = null
            var local37: Any? = false
            var local38: Any? = false
            var local39: Any? = false
            var local40: Any? = false
            var local41: Any? = false
            var local42: Any? = false
            var local43: Any? = false
            var local44: Any? = false
            var local45: Any? = false
            // Index 46 is another nullable boolean starting at null.
            var local46: Any? = null
            // The FirstMonthRule value at index 47 starts at null and is filled from the
            // serializer at position 47 of the companion array.
            var local47: Any? = null
            var local48: Any? = null
            var local49: Any? = false
            // The double at index 50 is the only element starting at 0.0; a start of false or null
            // would make the as Double cast throw whenever the element is absent.
            var local50: Any? = 0.0
            // Index 51 is a second string that starts at null, as index 19 does.
            var local51: Any? = null
            var local52: Any? = false
            var local53: Any? = null
            var local54: Any? = null
            var local55: Any? = false
            var local56: Any? = false
            var local57: Any? = false
            var local58: Any? = false
            var local59: Any? = false
            var local60: Any? = false
            // Index 61 is a nullable boolean starting at null.
            var local61: Any? = null
            var local62: Any? = false
            var local63: Any? = false
            var local64: Any? = false
            var local65: Any? = false
            var local66: Any? = false
            // Index 67, the last nullable boolean, also starts at null.
            var local67: Any? = null
            // Indices 68, 69 and 70 hold the FeatureFlagEntry list, the string-to-StorageValue map
            // and the OfferSpec list; each starts at null.
            var local68: Any? = null
            var local69: Any? = null
            var local70: Any? = null
            // ResultCardSettings at index 71 starts at null.
            var local71: Any? = null
            // Index 72 is a plain boolean between the two settings objects and starts at false
            // like the other plain booleans.
            var local72: Any? = false
            // The CertificateSettings value at index 73 starts at null.
            var local73: Any? = null
            // beginStructure opens the composite decoder that every element read below goes
            // through; it is closed by endStructure with the same descriptor once reading is done.
            val composite = decoder.beginStructure(descriptor)
            // Reading childSerializers here builds the lazy array on the first call; later calls
            // reuse the same array.
            val local = childSerializers
            // When the format reports sequential decoding, the elements arrive in index order and
            // all are present, so each is read by position without asking for an index; otherwise
            // the loop in the else branch asks the decoder which element comes next.
            if (composite.decodeSequentially()) {
                // The last argument hands the decoder the value the local already holds, which
                // here is its null start.
                local0 = composite.decodeSerializableElement(descriptor, 0, local[0], local0)
                // Index 0 maps to bit 0 of bitMask0, the value 0x1.
                bitMask0 = bitMask0 or 0x1
                local1 = composite.decodeBooleanElement(descriptor, 1)
                bitMask0 = bitMask0 or 0x2
                local2 = composite.decodeBooleanElement(descriptor, 2)
                bitMask0 = bitMask0 or 0x4
                // Nullable elements go through decodeNullableSerializableElement with
                // Boolean.serializer(), so an explicit null in the input is accepted and still
                // sets bit 0x8 for index 3.
                local3 = composite.decodeNullableSerializableElement(descriptor, 3, Boolean.serializer(), local3)
                bitMask0 = bitMask0 or 0x8
                local4 = composite.decodeBooleanElement(descriptor, 4)
                bitMask0 = bitMask0 or 0x10
                local5 = composite.decodeBooleanElement(descriptor, 5)
                bitMask0 = bitMask0 or 0x20
                local6 = composite.decodeBooleanElement(descriptor, 6)
                bitMask0 = bitMask0 or 0x40
                local7 = composite.decodeBooleanElement(descriptor, 7)
                bitMask0 = bitMask0 or 0x80
                local8 = composite.decodeBooleanElement(descriptor, 8)
                bitMask0 = bitMask0 or 0x100
                local9 = composite.decodeBooleanElement(descriptor, 9)
                bitMask0 = bitMask0 or 0x200
                local10 = composite.decodeBooleanElement(descriptor, 10)
                bitMask0 = bitMask0 or 0x400
                local11 = composite.decodeBooleanElement(descriptor, 11)
                bitMask0 = bitMask0 or 0x800
                local12 = composite.decodeBooleanElement(descriptor, 12)
                bitMask0 = bitMask0 or 0x1000
                local13 = composite.decodeBooleanElement(descriptor, 13)
                bitMask0 = bitMask0 or 0x2000
                local14 = composite.decodeBooleanElement(descriptor, 14)
                bitMask0 = bitMask0 or 0x4000
                local15 = composite.decodeBooleanElement(descriptor, 15)
                bitMask0 = bitMask0 or 0x8000
                local16 = composite.decodeBooleanElement(descriptor, 16)
                bitMask0 = bitMask0 or 0x10000
                local17 = composite.decodeBooleanElement(descriptor, 17)
                bitMask0 = bitMask0 or 0x20000
                local18 = composite.decodeBooleanElement(descriptor, 18)
                bitMask0 = bitMask0 or 0x40000
                // decodeStringElement returns a non-null String, so after a sequential pass
                // local19 always holds a string.
                local19 = composite.decodeStringElement(descriptor, 19)
                bitMask0 = bitMask0 or 0x80000
                local20 = composite.decodeBooleanElement(descriptor, 20)
                bitMask0 = bitMask0 or 0x100000
                local21 = composite.decodeBooleanElement(descriptor, 21)
                bitMask0 = bitMask0 or 0x200000
                local22 = composite.decodeBooleanElement(descriptor, 22)
                bitMask0 = bitMask0 or 0x400000
                local23 = composite.decodeBooleanElement(descriptor, 23)
                bitMask0 = bitMask0 or 0x800000
                local24 = composite.decodeBooleanElement(descriptor, 24)
                bitMask0 = bitMask0 or 0x1000000
                local25 = composite.decodeBooleanElement(descriptor, 25)
                bitMask0 = bitMask0 or 0x2000000
                local26 = composite.decodeBooleanElement(descriptor, 26)
                bitMask0 = bitMask0 or 0x4000000
                local27 = composite.decodeBooleanElement(descriptor, 27)
                bitMask0 = bitMask0 or 0x8000000
                local28 = composite.decodeBooleanElement(descriptor, 28)
                bitMask0 = bitMask0 or 0x10000000
                // The list of strings is read with the companion serializer at position 29, the
                // same number as its element index.
                local29 = composite.decodeSerializableElement(descriptor, 29, local[29], local29)
                bitMask0 = bitMask0 or 0x20000000
                local30 = composite.decodeBooleanElement(descriptor, 30)
                bitMask0 = bitMask0 or 0x40000000
                local31 = composite.decodeBooleanElement(descriptor, 31)
                // Index 31 takes the top bit of bitMask0; the literal is written as -0x80000000
                // because 0x80000000 does not fit in a Kotlin Int, and the negative form is the
                // Int whose only set bit is bit 31.
                bitMask0 = bitMask0 or -0x80000000
                local32 = composite.decodeBooleanElement(descriptor, 32)
                // From index 32 the bits continue in bitMask1 at 0x1, since 32 mod 32 is 0.
                bitMask1 = bitMask1 or 0x1
                local33 = composite.decodeBooleanElement(descriptor, 33)
                bitMask1 = bitMask1 or 0x2
                local34 = composite.decodeBooleanElement(descriptor, 34)
                bitMask1 = bitMask1 or 0x4
                local35 = composite.decodeBooleanElement(descriptor, 35)
                bitMask1 = bitMask1 or 0x8
                // Index 36 is a nullable boolean; 36 minus 32 is 4, so its bit is 0x10 in
                // bitMask1.
                local36 = composite.decodeNullableSerializableElement(descriptor, 36, Boolean.serializer(), local36)
                bitMask1 = bitMask1 or 0x10
                local37 = composite.decodeBooleanElement(descriptor, 37)
                bitMask1 = bitMask1 or 0x20
                local38 = composite.decodeBooleanElement(descriptor, 38)
                bitMask1 = bitMask1 or 0x40
                local39 = composite.decodeBooleanElement(descriptor, 39)
                bitMask1 = bitMask1 or 0x80
                local40 = composite.decodeBooleanElement(descriptor, 40)
                bitMask1 = bitMask1 or 0x100
                local41 = composite.decodeBooleanElement(descriptor, 41)
                bitMask1 = bitMask1 or 0x200
                local42 = composite.decodeBooleanElement(descriptor, 42)
                bitMask1 = bitMask1 or 0x400
                local43 = composite.decodeBooleanElement(descriptor, 43)
                bitMask1 = bitMask1 or 0x800
                local44 = composite.decodeBooleanElement(descriptor, 44)
                bitMask1 = bitMask1 or 0x1000
                local45 = composite.decodeBooleanElement(descriptor, 45)
                bitMask1 = bitMask1 or 0x2000
                // Index 46 is a nullable boolean; 46 mod 32 is 14, so its bit is 0x4000 in
                // bitMask1.
                local46 = composite.decodeNullableSerializableElement(descriptor, 46, Boolean.serializer(), local46)
                bitMask1 = bitMask1 or 0x4000
                // FirstMonthRule at index 47 is read with the non-nullable
                // decodeSerializableElement and the serializer at position 47.
                local47 = composite.decodeSerializableElement(descriptor, 47, local[47], local47)
                bitMask1 = bitMask1 or 0x8000
                // Index 48 is a nullable string, read through String.serializer() with the
                // nullable decode call so that an explicit null is allowed.
                local48 = composite.decodeNullableSerializableElement(descriptor, 48, String.serializer(), local48)
                bitMask1 = bitMask1 or 0x10000
                local49 = composite.decodeBooleanElement(descriptor, 49)
                bitMask1 = bitMask1 or 0x20000
                // The only double element; 50 mod 32 is 18, giving bit 0x40000 in bitMask1.
                local50 = composite.decodeDoubleElement(descriptor, 50)
                bitMask1 = bitMask1 or 0x40000
                // Like index 19, this string comes from decodeStringElement and is therefore
                // non-null after a sequential pass.
                local51 = composite.decodeStringElement(descriptor, 51)
                bitMask1 = bitMask1 or 0x80000
                local52 = composite.decodeBooleanElement(descriptor, 52)
                bitMask1 = bitMask1 or 0x100000
                // ReceiptStyle and DocumentStyle at indices 53 and 54 are both read as nullable
                // values with their own serializers rather than through the companion array.
                local53 = composite.decodeNullableSerializableElement(descriptor, 53, ReceiptStyle.serializer(), local53)
                bitMask1 = bitMask1 or 0x200000
                local54 = composite.decodeNullableSerializableElement(descriptor, 54, DocumentStyle.serializer(), local54)
                bitMask1 = bitMask1 or 0x400000
                local55 = composite.decodeBooleanElement(descriptor, 55)
                bitMask1 = bitMask1 or 0x800000
                local56 = composite.decodeBooleanElement(descriptor, 56)
                bitMask1 = bitMask1 or 0x1000000
                local57 = composite.decodeBooleanElement(descriptor, 57)
                bitMask1 = bitMask1 or 0x2000000
                local58 = composite.decodeBooleanElement(descriptor, 58)
                bitMask1 = bitMask1 or 0x4000000
                local59 = composite.decodeBooleanElement(descriptor, 59)
                bitMask1 = bitMask1 or 0x8000000
                local60 = composite.decodeBooleanElement(descriptor, 60)
                bitMask1 = bitMask1 or 0x10000000
                // Nullable boolean at index 61; 61 minus 32 is 29, so its bit is 0x20000000 in
                // bitMask1.
                local61 = composite.decodeNullableSerializableElement(descriptor, 61, Boolean.serializer(), local61)
                bitMask1 = bitMask1 or 0x20000000
                local62 = composite.decodeBooleanElement(descriptor, 62)
                bitMask1 = bitMask1 or 0x40000000
                local63 = composite.decodeBooleanElement(descriptor, 63)
                // Index 63 takes the top bit of bitMask1, in the same -0x80000000 form used for
                // index 31.
                bitMask1 = bitMask1 or -0x80000000
                local64 = composite.decodeBooleanElement(descriptor, 64)
                // Index 64 starts bitMask2 at 0x1.
                bitMask2 = bitMask2 or 0x1
                local65 = composite.decodeBooleanElement(descriptor, 65)
                bitMask2 = bitMask2 or 0x2
                local66 = composite.decodeBooleanElement(descriptor, 66)
                bitMask2 = bitMask2 or 0x4
                // Index 67, the last nullable boolean, sets 0x8 in bitMask2 because 67 minus 64 is
                // 3.
                local67 = composite.decodeNullableSerializableElement(descriptor, 67, Boolean.serializer(), local67)
                bitMask2 = bitMask2 or 0x8
                // Indices 68 to 70 pass the companion serializers at the same positions to the
                // nullable decode call, so each of the three collections accepts null as well.
                local68 = composite.decodeNullableSerializableElement(descriptor, 68, local[68], local68)
                bitMask2 = bitMask2 or 0x10
                local69 = composite.decodeNullableSerializableElement(descriptor, 69, local[69], local69)
                bitMask2 = bitMask2 or 0x20
                local70 = composite.decodeNullableSerializableElement(descriptor, 70, local[70], local70)
                bitMask2 = bitMask2 or 0x40
                // ResultCardSettings at index 71 is read with the nullable decode call and its own
                // serializer.
                local71 = composite.decodeNullableSerializableElement(descriptor, 71, ResultCardSettings.serializer(), local71)
                bitMask2 = bitMask2 or 0x80
                // Index 72 is a plain boolean; 72 mod 32 is 8, so its bit is 0x100 in bitMask2.
                local72 = composite.decodeBooleanElement(descriptor, 72)
                bitMask2 = bitMask2 or 0x100
                // The last element, index 73, sets 0x200, the highest bit bitMask2 reaches; after
                // a full sequential pass bitMask0 and bitMask1 are all ones, which is -1 as an
                // Int, and bitMask2 is 0x3FF.
                local73 = composite.decodeNullableSerializableElement(descriptor, 73, CertificateSettings.serializer(), local73)
                bitMask2 = bitMask2 or 0x200
            } else {
                // The loop runs while decodeDone is true; only the DECODE_DONE branch sets it to
                // false, and the else branch leaves the loop by throwing.
                var decodeDone = true
                while (decodeDone) {
                    // decodeElementIndex returns the index of the next element present in the
                    // input, so elements may come in any order and any of them may be absent; an
                    // absent element keeps its starting value and a clear bit.
                    when (val localIndex = composite.decodeElementIndex(descriptor)) {
                        // DECODE_DONE means the structure has no more elements; clearing the flag
                        // ends the while loop, and control goes on to endStructure.
                        CompositeDecoder.DECODE_DONE -> {
                            decodeDone = false
                        }
                        // If an index appears twice, the later read replaces the local, and the
                        // previous-value argument hands the decoder the earlier value; or-ing the
                        // bit again changes nothing.
                        0 -> {
                            local0 = composite.decodeSerializableElement(
                                descriptor,
                                0,
                                local[0],
                                local0
                            )
                            bitMask0 = bitMask0 or 0x1
                        }
                        1 -> {
                            local1 = composite.decodeBooleanElement(descriptor, 1)
                            // Each branch sets the same bit as the sequential path does for that
                            // index, so the masks mean the same thing whichever path ran.
                            bitMask0 = bitMask0 or 0x2
                        }
                        2 -> {
                            local2 = composite.decodeBooleanElement(descriptor, 2)
                            bitMask0 = bitMask0 or 0x4
                        }
                        // Index 3 uses the nullable decode with Boolean.serializer() in this
                        // branch too, so both paths accept null for it.
                        3 -> {
                            local3 = composite.decodeNullableSerializableElement(
                                descriptor,
                                3,
                                Boolean.serializer(),
                                local3
                            )
                            bitMask0 = bitMask0 or 0x8
                        }
                        4 -> {
                            local4 = composite.decodeBooleanElement(descriptor, 4)
                            bitMask0 = bitMask0 or 0x10
                        }
                        5 -> {
                            local5 = composite.decodeBooleanElement(descriptor, 5)
                            bitMask0 = bitMask0 or 0x20
                        }
                        6 -> {
                            local6 = composite.decodeBooleanElement(descriptor, 6)
                            bitMask0 = bitMask0 or 0x40
                        }
                        7 -> {
                            local7 = composite.decodeBooleanElement(descriptor, 7)
                            bitMask0 = bitMask0 or 0x80
                        }
                        8 -> {
                            local8 = composite.decodeBooleanElement(descriptor, 8)
                            bitMask0 = bitMask0 or 0x100
                        }
                        9 -> {
                            local9 = composite.decodeBooleanElement(descriptor, 9)
                            bitMask0 = bitMask0 or 0x200
                        }
                        10 -> {
                            local10 = composite.decodeBooleanElement(descriptor, 10)
                            bitMask0 = bitMask0 or 0x400
                        }
                        11 -> {
                            local11 = composite.decodeBooleanElement(descriptor, 11)
                            bitMask0 = bitMask0 or 0x800
                        }
                        12 -> {
                            local12 = composite.decodeBooleanElement(descriptor, 12)
                            bitMask0 = bitMask0 or 0x1000
                        }
                        13 -> {
                            local13 = composite.decodeBooleanElement(descriptor, 13)
                            bitMask0 = bitMask0 or 0x2000
                        }
                        14 -> {
                            local14 = composite.decodeBooleanElement(descriptor, 14)
                            bitMask0 = bitMask0 or 0x4000
                        }
                        15 -> {
                            local15 = composite.decodeBooleanElement(descriptor, 15)
                            bitMask0 = bitMask0 or 0x8000
                        }
                        16 -> {
                            local16 = composite.decodeBooleanElement(descriptor, 16)
                            bitMask0 = bitMask0 or 0x10000
                        }
                        17 -> {
                            local17 = composite.decodeBooleanElement(descriptor, 17)
                            bitMask0 = bitMask0 or 0x20000
                        }
                        18 -> {
                            local18 = composite.decodeBooleanElement(descriptor, 18)
                            bitMask0 = bitMask0 or 0x40000
                        }
                        // A string element that is set only if the input contains index 19;
                        // otherwise local19 stays null.
                        19 -> {
                            local19 = composite.decodeStringElement(descriptor, 19)
                            bitMask0 = bitMask0 or 0x80000
                        }
                        20 -> {
                            local20 = composite.decodeBooleanElement(descriptor, 20)
                            bitMask0 = bitMask0 or 0x100000
                        }
                        21 -> {
                            local21 = composite.decodeBooleanElement(descriptor, 21)
                            bitMask0 = bitMask0 or 0x200000
                        }
                        22 -> {
                            local22 = composite.decodeBooleanElement(descriptor, 22)
                            bitMask0 = bitMask0 or 0x400000
                        }
                        23 -> {
                            local23 = composite.decodeBooleanElement(descriptor, 23)
                            bitMask0 = bitMask0 or 0x800000
                        }
                        24 -> {
                            local24 = composite.decodeBooleanElement(descriptor, 24)
                            bitMask0 = bitMask0 or 0x1000000
                        }
                        25 -> {
                            local25 = composite.decodeBooleanElement(descriptor, 25)
                            bitMask0 = bitMask0 or 0x2000000
                        }
                        26 -> {
                            local26 = composite.decodeBooleanElement(descriptor, 26)
                            bitMask0 = bitMask0 or 0x4000000
                        }
                        27 -> {
                            local27 = composite.decodeBooleanElement(descriptor, 27)
                            bitMask0 = bitMask0 or 0x8000000
                        }
                        28 -> {
                            local28 = composite.decodeBooleanElement(descriptor, 28)
                            bitMask0 = bitMask0 or 0x10000000
                        }
                        // Index 29 reads with the companion serializer, as on the sequential path,
                        // and passes the list already held as the previous value.
                        29 -> {
                            local29 = composite.decodeSerializableElement(
                                descriptor,
                                29,
                                local[29],
                                local29
                            )
                            bitMask0 = bitMask0 or 0x20000000
                        }
                        30 -> {
                            local30 = composite.decodeBooleanElement(descriptor, 30)
                            bitMask0 = bitMask0 or 0x40000000
                        }
                        // Bit 31 of bitMask0, written as -0x80000000 for the same reason as on the
                        // sequential path.
                        31 -> {
                            local31 = composite.decodeBooleanElement(descriptor, 31)
                            bitMask0 = bitMask0 or -0x80000000
                        }
                        // Index 32 begins bitMask1; indices below 32 never touch it.
                        32 -> {
                            local32 = composite.decodeBooleanElement(descriptor, 32)
                            bitMask1 = bitMask1 or 0x1
                        }
                        33 -> {
                            local33 = composite.decodeBooleanElement(descriptor, 33)
                            bitMask1 = bitMask1 or 0x2
                        }
                        34 -> {
                            local34 = composite.decodeBooleanElement(descriptor, 34)
                            bitMask1 = bitMask1 or 0x4
                        }
                        35 -> {
                            local35 = composite.decodeBooleanElement(descriptor, 35)
                            bitMask1 = bitMask1 or 0x8
                        }
                        // Nullable boolean; an explicit null in the input leaves local36 null but
                        // still marks index 36 as read.
                        36 -> {
                            local36 = composite.decodeNullableSerializableElement(
                                descriptor,
                                36,
                                Boolean.serializer(),
                                local36
                            )
                            bitMask1 = bitMask1 or 0x10
                        }
                        37 -> {
                            local37 = composite.decodeBooleanElement(descriptor, 37)
                            bitMask1 = bitMask1 or 0x20
                        }
                        38 -> {
                            local38 = composite.decodeBooleanElement(descriptor, 38)
                            bitMask1 = bitMask1 or 0x40
                        }
                        39 -> {
                            local39 = composite.decodeBooleanElement(descriptor, 39)
                            bitMask1 = bitMask1 or 0x80
                        }
                        40 -> {
                            local40 = composite.decodeBooleanElement(descriptor, 40)
                            bitMask1 = bitMask1 or 0x100
                        }
                        41 -> {
                            local41 = composite.decodeBooleanElement(descriptor, 41)
                            bitMask1 = bitMask1 or 0x200
                        }
                        42 -> {
                            local42 = composite.decodeBooleanElement(descriptor, 42)
                            bitMask1 = bitMask1 or 0x400
                        }
                        43 -> {
                            local43 = composite.decodeBooleanElement(descriptor, 43)
                            bitMask1 = bitMask1 or 0x800
                        }
                        44 -> {
                            local44 = composite.decodeBooleanElement(descriptor, 44)
                            bitMask1 = bitMask1 or 0x1000
                        }
                        45 -> {
                            local45 = composite.decodeBooleanElement(descriptor, 45)
                            bitMask1 = bitMask1 or 0x2000
                        }
                        46 -> {
                            local46 = composite.decodeNullableSerializableElement(
                                descriptor,
                                46,
                                Boolean.serializer(),
                                local46
                            )
                            bitMask1 = bitMask1 or 0x4000
                        }
                        // FirstMonthRule is read through the serializer at position 47 with the
                        // non-nullable decode call.
                        47 -> {
                            local47 = composite.decodeSerializableElement(
                                descriptor,
                                47,
                                local[47],
                                local47
                            )
                            // The bit is set only after the read returns; if decoding the nested
                            // value throws, neither the local nor the bit changes.
                            bitMask1 = bitMask1 or 0x8000
                        }
                        48 -> {
                            local48 = composite.decodeNullableSerializableElement(
                                descriptor,
                                48,
                                String.serializer(),
                                local48
                            )
                            bitMask1 = bitMask1 or 0x10000
                        }
                        49 -> {
                            local49 = composite.decodeBooleanElement(descriptor, 49)
                            bitMask1 = bitMask1 or 0x20000
                        }
                        // When index 50 is absent, local50 keeps 0.0 and bit 0x40000 of bitMask1
                        // stays clear.
                        50 -> {
                            local50 = composite.decodeDoubleElement(descriptor, 50)
                            bitMask1 = bitMask1 or 0x40000
                        }
                        51 -> {
                            local51 = composite.decodeStringElement(descriptor, 51)
                            bitMask1 = bitMask1 or 0x80000
                        }
                        52 -> {
                            local52 = composite.decodeBooleanElement(descriptor, 52)
                            bitMask1 = bitMask1 or 0x100000
                        }
                        // ReceiptStyle, like DocumentStyle at index 54, is read through its own
                        // serializer; the previous value passed is null unless the index has
                        // already appeared.
                        53 -> {
                            local53 = composite.decodeNullableSerializableElement(
                                descriptor,
                                53,
                                ReceiptStyle.serializer(),
                                local53
                            )
                            bitMask1 = bitMask1 or 0x200000
                        }
                        54 -> {
                            local54 = composite.decodeNullableSerializableElement(
                                descriptor,
                                54,
                                DocumentStyle.serializer(),
                                local54
                            )
                            bitMask1 = bitMask1 or 0x400000
                        }
                        55 -> {
                            local55 = composite.decodeBooleanElement(descriptor, 55)
                            bitMask1 = bitMask1 or 0x800000
                        }
                        56 -> {
                            local56 = composite.decodeBooleanElement(descriptor, 56)
                            bitMask1 = bitMask1 or 0x1000000
                        }
                        57 -> {
                            local57 = composite.decodeBooleanElement(descriptor, 57)
                            bitMask1 = bitMask1 or 0x2000000
                        }
                        58 -> {
                            local58 = composite.decodeBooleanElement(descriptor, 58)
                            bitMask1 = bitMask1 or 0x4000000
                        }
                        59 -> {
                            local59 = composite.decodeBooleanElement(descriptor, 59)
                            bitMask1 = bitMask1 or 0x8000000
                        }
                        60 -> {
                            local60 = composite.decodeBooleanElement(descriptor, 60)
                            bitMask1 = bitMask1 or 0x10000000
                        }
                        61 -> {
                            local61 = composite.decodeNullableSerializableElement(
                                descriptor,
                                61,
                                Boolean.serializer(),
                                local61
                            )
                            bitMask1 = bitMask1 or 0x20000000
                        }
                        62 -> {
                            local62 = composite.decodeBooleanElement(descriptor, 62)
                            bitMask1 = bitMask1 or 0x40000000
                        }
                        // Index 63 sets the top bit of bitMask1.
                        63 -> {
                            local63 = composite.decodeBooleanElement(descriptor, 63)
                            bitMask1 = bitMask1 or -0x80000000
                        }
                        // Index 64 begins bitMask2.
                        64 -> {
                            local64 = composite.decodeBooleanElement(descriptor, 64)
                            bitMask2 = bitMask2 or 0x1
                        }
                        65 -> {
                            local65 = composite.decodeBooleanElement(descriptor, 65)
                            bitMask2 = bitMask2 or 0x2
                        }
                        66 -> {
                            local66 = composite.decodeBooleanElement(descriptor, 66)
                            bitMask2 = bitMask2 or 0x4
                        }
                        67 -> {
                            local67 = composite.decodeNullableSerializableElement(
                                descriptor,
                                67,
                                Boolean.serializer(),
                                local67
                            )
                            bitMask2 = bitMask2 or 0x8
                        }
                        // The FeatureFlagEntry list uses the serializer at position 68 of the
                        // companion array with the nullable decode call.
                        68 -> {
                            local68 = composite.decodeNullableSerializableElement(
                                descriptor,
                                68,
                                local[68],
                                local68
                            )
                            bitMask2 = bitMask2 or 0x10
                        }
                        // The map of strings to StorageValue uses the serializer at position 69.
                        69 -> {
                            local69 = composite.decodeNullableSerializableElement(
                                descriptor,
                                69,
                                local[69],
                                local69
                            )
                            bitMask2 = bitMask2 or 0x20
                        }
                        // The OfferSpec list uses the serializer at position 70; 70 minus 64 is 6,
                        // so its bit is 0x40 in bitMask2.
                        70 -> {
                            local70 = composite.decodeNullableSerializableElement(
                                descriptor,
                                70,
                                local[70],
                                local70
                            )
                            bitMask2 = bitMask2 or 0x40
                        }
                        71 -> {
                            local71 = composite.decodeNullableSerializableElement(
                                descriptor,
                                71,
                                ResultCardSettings.serializer(),
                                local71
                            )
                            // ResultCardSettings sets 0x80, bit 7 of bitMask2, since 71 minus 64
                            // is 7.
                            bitMask2 = bitMask2 or 0x80
                        }
                        72 -> {
                            local72 = composite.decodeBooleanElement(descriptor, 72)
                            bitMask2 = bitMask2 or 0x100
                        }
                        // Index 73 is the highest index this when accepts; any index not listed
                        // reaches the else branch, which throws UnknownFieldException carrying
                        // that index.
                        73 -> {
                            local73 = composite.decodeNullableSerializableElement(
                                descriptor,
                                73,
                                CertificateSettings.serializer(),
                                local73
                            )
                            bitMask2 = bitMask2 or 0x200
                        }
                        else -> throw UnknownFieldException(localIndex)
                    }
                }
            }
            // endStructure closes the composite opened by beginStructure and runs before the
            // constructor call; an UnknownFieldException thrown in the loop leaves the method
            // before reaching it.
            composite.endStructure(descriptor)
            // The three masks come first, then the seventy-four values in index order, then a
            // trailing null. Plain booleans and the double cannot be null here because of their
            // starting values. Collections, strings, nullable booleans and nested objects are cast
            // to nullable types, since an absent element leaves them null. Casts to generic types
            // such as Set<String>? check only the outer type at run time. For example, looped
            // input with only index 0 gives bitMask0 = 0x1, zero in the other masks, false for
            // every plain boolean and 0.0 for the double.
            return FeatureConfig(
                bitMask0,
                bitMask1,
                bitMask2,
                local0 as Set<String>?,
                local1 as Boolean,
                local2 as Boolean,
                local3 as Boolean?,
                local4 as Boolean,
                local5 as Boolean,
                local6 as Boolean,
                local7 as Boolean,
                local8 as Boolean,
                local9 as Boolean,
                local10 as Boolean,
                local11 as Boolean,
                local12 as Boolean,
                local13 as Boolean,
                local14 as Boolean,
                local15 as Boolean,
                local16 as Boolean,
                local17 as Boolean,
                local18 as Boolean,
                local19 as String?,
                local20 as Boolean,
                local21 as Boolean,
                local22 as Boolean,
                local23 as Boolean,
                local24 as Boolean,
                local25 as Boolean,
                local26 as Boolean,
                local27 as Boolean,
                local28 as Boolean,
                local29 as List<String>?,
                local30 as Boolean,
                local31 as Boolean,
                local32 as Boolean,
                local33 as Boolean,
                local34 as Boolean,
                local35 as Boolean,
                local36 as Boolean?,
                local37 as Boolean,
                local38 as Boolean,
                local39 as Boolean,
                local40 as Boolean,
                local41 as Boolean,
                local42 as Boolean,
                local43 as Boolean,
                local44 as Boolean,
                local45 as Boolean,
                local46 as Boolean?,
                local47 as FirstMonthRule?,
                local48 as String?,
                local49 as Boolean,
                local50 as Double,
                local51 as String?,
                local52 as Boolean,
                local53 as ReceiptStyle?,
                local54 as DocumentStyle?,
                local55 as Boolean,
                local56 as Boolean,
                local57 as Boolean,
                local58 as Boolean,
                local59 as Boolean,
                local60 as Boolean,
                local61 as Boolean?,
                local62 as Boolean,
                local63 as Boolean,
                local64 as Boolean,
                local65 as Boolean,
                local66 as Boolean,
                local67 as Boolean?,
                local68 as List<FeatureFlagEntry>?,
                local69 as Map<String, StorageValue>?,
                local70 as List<OfferSpec>?,
                local71 as ResultCardSettings?,
                local72 as Boolean,
                local73 as CertificateSettings?,
                null
            )
        }
    }
}
