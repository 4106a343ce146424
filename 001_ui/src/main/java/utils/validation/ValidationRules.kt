package utils.validation

/**
 * Common validation rules as reusable functions
 */
object ValidationRules {
    
    /**
     * Common name validation (2-50 characters)
     */
    fun nameValidation(): FieldValidationScope.() -> Unit = {
        required("Please enter name")
        minLength(2, "Name must be at least 2 characters")
        maxLength(50, "Name cannot exceed 50 characters")
    }
    
    /**
     * Phone validation
     */
    fun phoneValidation(): FieldValidationScope.() -> Unit = {
        required("Please enter mobile number")
        phone("Please enter a valid mobile number")
    }
    
    /**
     * Password validation (minimum 4 characters)
     */
    fun passwordValidation(): FieldValidationScope.() -> Unit = {
        required("Please create password")
        minLength(4, "Password must be at least 4 characters")
    }
    
    /**
     * Email validation
     */
    fun emailValidation(): FieldValidationScope.() -> Unit = {
        required("Please enter email")
        email("Please enter a valid email address")
    }
    
    /**
     * Salary validation (positive number)
     */
    fun salaryValidation(): FieldValidationScope.() -> Unit = {
        required("Please enter salary")
        positiveNumber("Please enter a valid salary amount")
    }
    
    /**
     * Aadhar number validation (12 digits)
     */
    fun aadharValidation(): FieldValidationScope.() -> Unit = {
        pattern("^[0-9]{12}$".toRegex(), "Aadhar number must be 12 digits")
    }
}
