/*
 * Registers one LocalDatabase, built by getRoomDatabase on first request and then shared.
 */
package di

import database.LocalDatabase
import database.getRoomDatabase
import org.koin.core.module.Module
import org.koin.dsl.module

val platFormModule: Module = module {
    single<LocalDatabase> { getRoomDatabase() }
}
