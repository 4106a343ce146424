package screenshot.store
