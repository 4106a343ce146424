/*
 * Turns a BirthdayStudentDetails into a single HTML page for one birthday greeting, with all
 * styling inline. studentBirthdayTemplate builds the page by interpolating each field into one raw
 * string: text values and the photo URL go through escapeHtml first, and the logo string goes to
 * HtmlTemplates.img. The card is fixed at 210mm by 297mm. The inner box has height calc(100% -
 * 4rem) plus 2rem of top and bottom padding, which adds back to exactly 297mm, and its relative
 * positioning pins the absolute footer to the card's bottom edge. With overflow hidden, a long
 * message pushes the date down behind the footer or off the card.
 */
package utils.documentHelper

import data.localDb.enumPackage.Gender

/**
 * Renders one A4-sized page (210mm by 297mm) as a complete HTML string. Name, message, date,
 * institute name and address all pass through escapeHtml, so a null one is left out.
 * An empty pic falls back to a stock photo chosen by gender:
 * only Gender.Male gets the boy image, and every other value gets the girl image. An empty
 * instituteLogo is replaced by a stock logo before it reaches HtmlTemplates.img, which draws it at
 * 4rem.
 */
fun studentBirthdayTemplate(birthday: BirthdayStudentDetails): String {
  // trimIndent runs on the already-interpolated string. Lines such as the html tag start at column
  // 0, so the common indent is zero and no line loses leading spaces. For example, the opening
  // DOCTYPE line keeps its four spaces, and only the blank first line and the whitespace-only last
  // line are dropped. A null name or message still leaves its h2 or p in place, empty but with its
  // margins. With the default gender and an empty pic, the Male branch picks the boy image. Any
  // "&" in a URL becomes "&amp;", which the browser decodes back inside the src attribute.
  return """
    <!DOCTYPE html>
<html lang="en">
<head>
    <meta charset="UTF-8">
    <meta name="viewport" content="width=device-width, initial-scale=1.0">
    <title>Birthday Wishes</title>
</head>
<body style="margin: 0; padding: 0; min-height: 100vh; display: flex; align-items: center; justify-content: center; padding: 1rem; background: linear-gradient(135deg, #FF6B6B, #4ECDC4, #45B7D1, #96E6A1); font-family: -apple-system, BlinkMacSystemFont, 'Rubik', 'Noto Sans', 'Noto Sans Devanagari', 'Noto Sans Bengali', 'Noto Sans Telugu', 'Noto Sans Tamil', 'Noto Sans Arabic', 'Noto Nastaliq Urdu', 'Noto Sans Gujarati', 'Noto Sans Kannada', 'Noto Sans Oriya', 'Noto Sans Malayalam', 'Noto Sans Gurmukhi', sans-serif;">
    <div style="background: white; width: 210mm; height: 297mm; box-shadow: 0 25px 50px -12px rgba(0, 0, 0, 0.25), 0 0 30px rgba(255, 255, 255, 0.3); overflow: hidden; position: relative;">
        <!-- Main Content -->
        <div style="padding: 2rem; position: relative; background: linear-gradient(135deg, rgba(255,255,255,0.9), rgba(255,255,255,1)); height: calc(100% - 4rem);">
            <!-- Decorative Elements -->
            <div style="position: absolute; top: 0; left: 0; width: 100%; height: 100%; pointer-events: none;">
                <!-- Balloon SVG -->
                <svg style="position: absolute; top: 2rem; left: 2rem; width: 5rem; height: 5rem; opacity: 0.15;" viewBox="0 0 24 24" fill="none" stroke="#FF6B6B" stroke-width="2" stroke-linecap="round" stroke-linejoin="round">
                    <path d="M12 2C6.5 2 4 6.5 4 9c0 2.5 2 5 4 6.5c0 0.5-0.5 1.5-2 2.5c2 0 4.5-1 5.5-2c0.25 0 0.75 0 0.5 0c1 1 3.5 2 5.5 2c-1.5-1-2-2-2-2.5c2-1.5 4-4 4-6.5c0-2.5-2.5-7-7.5-7Z"/>
                    <path d="M12 17v4"/>
                    <path d="M8 21h8"/>
                </svg>
                
                <!-- Star SVG -->
                <svg style="position: absolute; top: 3rem; right: 3rem; width: 5rem; height: 5rem; opacity: 0.15;" viewBox="0 0 24 24" fill="none" stroke="#4ECDC4" stroke-width="2" stroke-linecap="round" stroke-linejoin="round">
                    <polygon points="12 2 15.09 8.26 22 9.27 17 14.14 18.18 21.02 12 17.77 5.82 21.02 7 14.14 2 9.27 8.91 8.26 12 2"/>
                </svg>
                
                <!-- Gift SVG -->
                <svg style="position: absolute; bottom: 8rem; left: 3rem; width: 5rem; height: 5rem; opacity: 0.15;" viewBox="0 0 24 24" fill="none" stroke="#FF8E8E" stroke-width="2" stroke-linecap="round" stroke-linejoin="round">
                    <path d="M20 12v10H4V12"/>
                    <path d="M2 7h20v5H2z"/>
                    <path d="M12 22V7"/>
                    <path d="M12 7H7.5a2.5 2.5 0 0 1 0-5C11 2 12 7 12 7z"/>
                    <path d="M12 7h4.5a2.5 2.5 0 0 0 0-5C13 2 12 7 12 7z"/>
                </svg>
                
                <!-- Party SVG -->
                <svg style="position: absolute; bottom: 9rem; right: 3rem; width: 5rem; height: 5rem; opacity: 0.15;" viewBox="0 0 24 24" fill="none" stroke="#45B7D1" stroke-width="2" stroke-linecap="round" stroke-linejoin="round">
                    <path d="M5.8 11.3 2 22l10.7-3.79"/>
                    <path d="M4 3h.01"/>
                    <path d="M22 8h.01"/>
                    <path d="M15 2h.01"/>
                    <path d="M22 20h.01"/>
                    <path d="m22 2-2.24.75a2.9 2.9 0 0 0-1.96 3.12v0c.1.86-.57 1.63-1.45 1.63h-.38c-.86 0-1.6.6-1.76 1.44L14 10"/>
                    <path d="m22 13-.82-.33c-.86-.34-1.82.2-1.98 1.11v0c-.11.7-.72 1.22-1.43 1.22H17"/>
                    <path d="m11 2 .33.82c.34.86-.2 1.82-1.11 1.98v0C9.52 4.9 9 5.52 9 6.23V7"/>
                    <path d="M11 13c1.93 1.93 2.83 4.17 2 5-.83.83-3.07-.07-5-2-1.93-1.93-2.83-4.17-2-5 .83-.83 3.07.07 5 2Z"/>
                </svg>
            </div>

            <!-- Photo Section -->
            <div style="display: flex; justify-content: center; margin: 4rem 0;">
                <div style="position: relative;">
                    <div style="width: 18rem; height: 18rem; position: relative;">
                        <img 
                            src="${
        escapeHtml(birthday.pic.ifEmpty {
          if (birthday.gender == Gender.Male)
            "https://firebasestorage.googleapis.com/v0/b/modify-me.appspot.com/o/UsefulImages%2Fboy.png?alt=media&token=YOUR_DOWNLOAD_TOKEN"
          else
            "https://firebasestorage.googleapis.com/v0/b/modify-me.appspot.com/o/UsefulImages%2Fgirl.png?alt=media&token=YOUR_DOWNLOAD_TOKEN"
        })
      }"
                            alt="Student Photo"
                            style="width: 100%; height: 100%; border-radius: 50%; object-fit: cover; border: 8px solid #FF6B6B; box-shadow: 0 10px 25px -5px rgba(0, 0, 0, 0.2), 0 0 20px rgba(255, 107, 107, 0.3);"
                        >
                        <!-- Cake SVG instead of emoji -->
                        <div style="position: absolute; bottom: -1.5rem; right: 0; background: linear-gradient(45deg, #FF6B6B, #FF8E8E); width: 4rem; height: 4rem; border-radius: 50%; display: flex; align-items: center; justify-content: center; color: white; box-shadow: 0 4px 12px rgba(255, 107, 107, 0.3);">
                            <svg viewBox="0 0 24 24" width="36" height="36" fill="none" stroke="currentColor" stroke-width="2" stroke-linecap="round" stroke-linejoin="round">
                                <path d="M20 21v-8a2 2 0 0 0-2-2H6a2 2 0 0 0-2 2v8"/>
                                <path d="M4 16s.5-1 2-1 2.5 2 4 2 2.5-2 4-2 2.5 2 4 2 2-1 2-1"/>
                                <path d="M2 21h20"/>
                                <path d="M7 8v3"/>
                                <path d="M12 8v3"/>
                                <path d="M17 8v3"/>
                                <path d="M7 4h.01"/>
                                <path d="M12 4h.01"/>
                                <path d="M17 4h.01"/>
                            </svg>
                        </div>
                    </div>
                </div>
            </div>

            <!-- Message Section -->
            <div style="text-align: center; margin-bottom: 4rem;">
                <h1 style="font-size: 4rem; font-weight: bold; margin-bottom: 1.5rem; background: linear-gradient(to right, #FF6B6B, #4ECDC4, #45B7D1); -webkit-background-clip: text; background-clip: text; color: transparent; text-shadow: 2px 2px 4px rgba(0,0,0,0.1);">Happy Birthday!</h1>
                <h2 style="font-size: 2.5rem; font-weight: 600; color: #2D3748; margin-bottom: 1.5rem; text-shadow: 1px 1px 2px rgba(0,0,0,0.1);">${escapeHtml(birthday.name)}</h2>
                <p style="font-size: 1.5rem; color: #4A5568; max-width: 40rem; margin: 0 auto; line-height: 1.6; padding: 0 2rem;">
                   ${escapeHtml(birthday.message)}
                </p>
            </div>

            <!-- Date Section -->
            <div style="text-align: center; margin-bottom: 4rem;">
                <p style="font-size: 2rem; font-weight: 600; color: #FF6B6B; margin-bottom: 1rem; text-shadow: 1px 1px 2px rgba(255, 107, 107, 0.2);">${escapeHtml(birthday.date)}</p>
            </div>

            <!-- Institute Footer -->
            <div style="position: absolute; bottom: 0; left: 0; right: 0; background: linear-gradient(to right, #FF6B6B, #4ECDC4); padding: 2rem; text-align: center; color: white;">
                <div style="display: flex; align-items: center; justify-content: center; gap: 1.5rem;">
                    <!-- Institute Logo -->
                   ${
        HtmlTemplates.img(
          birthday.instituteLogo.ifEmpty { "https://firebasestorage.googleapis.com/v0/b/modify-me.appspot.com/o/UsefulImages%2Fdemo_institute.png?alt=media&token=YOUR_DOWNLOAD_TOKEN" },
          "LOGO", "4rem"
        )
      }
                    <div style="text-align: left;">
                        <div style="font-size: 2rem; font-weight: bold; text-shadow: 2px 2px 4px rgba(0,0,0,0.2); margin-bottom: 0.5rem;">${escapeHtml(birthday.instituteName)}</div>
                        <div style="font-size: 1.1rem; color: rgba(255,255,255,0.9);">${escapeHtml(birthday.instituteAddress)}</div>
                    </div>
                </div>
            </div>
        </div>
    </div>
</body>
</html>
    """.trimIndent()
}

/**
 * Ampersands must be replaced first. If "&" were replaced later, the "&" inside an already
 * produced "&lt;" would become "&amp;lt;", and "<b>" would display as the text "&lt;b&gt;" instead
 * of "<b>". Both quote kinds are escaped so the result also fits inside the double-quoted src
 * attribute. A null value becomes an empty string, and an empty
 * string stays empty.
 */
private fun escapeHtml(value: String?): String = value.orEmpty()
  .replace("&", "&amp;")
  .replace("<", "&lt;")
  .replace(">", "&gt;")
  .replace("\"", "&quot;")
  .replace("'", "&#39;")
